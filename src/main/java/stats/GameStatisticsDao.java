/*
 * Room data-access object for the GameStatistics table, whose implementation Room generates from
 * the annotated abstract methods.
 */
package stats;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.briteren.android.twentynine.db.GameStatistics;

import java.util.List;

@Dao
public abstract class GameStatisticsDao {
    /**
     * Room returns the new row's id for a long return type.
     */
    @Insert
    public abstract long insert(GameStatistics game);

    @Query("DELETE FROM GameStatistics")
    public abstract void deleteAll();

    /**
     * Ordering by id keeps the history in a stable, repeatable order instead of whatever order the
     * database returns.
     */
    @Query("SELECT * FROM GameStatistics ORDER BY id")
    public abstract List<GameStatistics> getGameHistory();

    /**
     * team is a Team's name, as stored in winningTeam.
     */
    @Query("SELECT * FROM GameStatistics WHERE winningTeam = :team ORDER BY id")
    public abstract List<GameStatistics> getGameHistoryForTeam(String team);
}
