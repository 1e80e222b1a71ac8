/*
 * Room data access for the statistics tables. Abstract queries count or aggregate DealStatistics
 * rows by declarer string, contract kind and the made, doubled, redoubled and slamMade flags, and
 * one query counts GameStatistics wins. The concrete helpers turn a Direction or Team into those
 * strings: NORTH_SOUTH becomes the North and South names, and every other Team value, null
 * included, becomes East and West. Rows with a null declarer never pass an IN or = test on
 * declarer, so passed-out deals drop out of every pair and seat count; only countGames and
 * getPassCount include them.
 */
package com.briteren.android.twentynine.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.cards.Direction;

import app.cards.Team;

/**
 * Helpers pass the toString() of Direction and ContractKind, the form both are stored in (see
 * DirectionConverter).
 */
@Dao
public abstract class StatisticsDao {
    @Insert
    public abstract long insertDeal(DealStatistics deal);

    @Query("DELETE FROM DealStatistics")
    public abstract void clearAll();

    @Query("SELECT COUNT(*) FROM DealStatistics")
    public abstract int countGames();

    /**
     * Either seat given counts, so for North and South a deal declared by South adds one just as
     * one by North does.
     */
    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1)")
    public abstract int countDealsForPair(String d0, String d1);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1) AND contractType = :type")
    public abstract int countDealsForPairByType(String d0, String d1, String type);

    /**
     * made is stored as INTEGER 0 or 1, so the bare column works as the SQL condition.
     */
    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1) AND made")
    public abstract int countMadeForPair(String d0, String d1);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1) AND made AND contractType = :type")
    public abstract int countMadeForPairByType(String d0, String d1, String type);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer = :seat AND made")
    public abstract int countMadeByDeclarer(String seat);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1) AND slamMade")
    public abstract int countSlamsForPair(String d0, String d1);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer = :seat AND doubled")
    public abstract int countDoubledByDeclarer(String seat);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1) AND doubled")
    public abstract int countDoubledForPair(String d0, String d1);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer = :seat AND redoubled")
    public abstract int countRedoubledByDeclarer(String seat);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1) AND redoubled")
    public abstract int countRedoubledForPair(String d0, String d1);

    /**
     * The kind is matched as a literal name here and in the queries below, so these counts follow
     * the ContractKind constant names as stored.
     */
    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer = :seat AND contractType = 'NOTRUMP'")
    public abstract int countNotrumpByDeclarer(String seat);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1) AND contractType = 'NOTRUMP'")
    public abstract int countNotrumpForPair(String d0, String d1);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer = :seat AND contractType = 'SEVENTH_CARD'")
    public abstract int countSeventhByDeclarer(String seat);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer = :seat")
    public abstract int countDeclaredBySeat(String seat);

    /**
     * Same filter as countDealsForPair, so both return the same number for the same pair.
     */
    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1)")
    public abstract int countGamesForPair(String d0, String d1);

    /**
     * Counts deals the pair won from either side: the pair declared and made, or an opponent
     * declared and failed. For North and South, an East contract that fails counts and an East
     * contract that makes does not. A null declarer makes the NOT IN test null, so passed-out
     * deals count for neither pair.
     */
    @Query("SELECT COUNT(*) FROM DealStatistics WHERE (declarer IN (:d0, :d1) AND made) OR (declarer NOT IN (:d0, :d1) AND NOT made)")
    public abstract int countPartnershipWinsForPair(String d0, String d1);

    /**
     * type is the ContractKind name, as in countDealsForPairByType, but filtered by one seat.
     */
    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer = :seat AND contractType = :type")
    public abstract int getPlayerContractCount(String seat, String type);

    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer = :seat AND made AND contractType = :type")
    public abstract int getPlayerContractsMade(String seat, String type);

    // Helper methods
    public int countSeventhByPlayer(Direction seat) {
        return countSeventhByDeclarer(seat.toString());
    }

    public int countDeclaredByPlayer(Direction seat) {
        return countDeclaredBySeat(seat.toString());
    }

    public int countNotrumpByPlayer(Direction seat) {
        return countNotrumpByDeclarer(seat.toString());
    }

    public int countNotrumpForPartnership(Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countNotrumpForPair(Direction.NORTH.toString(), Direction.SOUTH.toString());
        }
        return countNotrumpForPair(Direction.EAST.toString(), Direction.WEST.toString());
    }

    public int countDoubledByPlayer(Direction seat) {
        return countDoubledByDeclarer(seat.toString());
    }

    public int countDoubledForPartnership(Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countDoubledForPair(Direction.NORTH.toString(), Direction.SOUTH.toString());
        }
        return countDoubledForPair(Direction.EAST.toString(), Direction.WEST.toString());
    }

    public int countRedoubledByPlayer(Direction seat) {
        return countRedoubledByDeclarer(seat.toString());
    }

    public int countRedoubledForPartnership(Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countRedoubledForPair(Direction.NORTH.toString(), Direction.SOUTH.toString());
        }
        return countRedoubledForPair(Direction.EAST.toString(), Direction.WEST.toString());
    }

    public int countSlamsForPartnership(Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countSlamsForPair(Direction.NORTH.toString(), Direction.SOUTH.toString());
        }
        return countSlamsForPair(Direction.EAST.toString(), Direction.WEST.toString());
    }

    public int countMadeByPlayer(Direction seat) {
        return countMadeByDeclarer(seat.toString());
    }

    /**
     * contractType.toString() gives the stored kind name; a null contractType throws
     * NullPointerException before any query runs.
     */
    public int countMadeForPartnershipByType(Team team, StatisticsDatabase.ContractKind contractType) {
        if (team == Team.NORTH_SOUTH) {
            return countMadeForPairByType(Direction.NORTH.toString(), Direction.SOUTH.toString(), contractType.toString());
        }
        return countMadeForPairByType(Direction.EAST.toString(), Direction.WEST.toString(), contractType.toString());
    }

    public int countDealsForPartnershipByType(Team team, StatisticsDatabase.ContractKind contractType) {
        if (team == Team.NORTH_SOUTH) {
            return countDealsForPairByType(Direction.NORTH.toString(), Direction.SOUTH.toString(), contractType.toString());
        }
        return countDealsForPairByType(Direction.EAST.toString(), Direction.WEST.toString(), contractType.toString());
    }

    public int countGamesForPartnership(Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countGamesForPair(Direction.NORTH.toString(), Direction.SOUTH.toString());
        }
        return countGamesForPair(Direction.EAST.toString(), Direction.WEST.toString());
    }

    public int countPartnershipWins(Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countPartnershipWinsForPair(Direction.NORTH.toString(), Direction.SOUTH.toString());
        }
        return countPartnershipWinsForPair(Direction.EAST.toString(), Direction.WEST.toString());
    }

    /**
     * Counts GameStatistics rows rather than deals, and binds the Team itself instead of a string.
     */
    @Query("SELECT COUNT(*) FROM GameStatistics WHERE winningTeam = :team")
    public abstract int getGamesWon(Team team);

    /**
     * Complement of countMadeForPair over the same declared deals; made is NOT NULL, so the two
     * always add up to countDealsForPair for the same pair.
     */
    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IN (:d0, :d1) AND NOT made")
    public abstract int countFailedForPair(String d0, String d1);

    /** points holds the contract's bid, so this sums the bids the pair made. */
    @Query("SELECT COALESCE(SUM(points), 0) FROM DealStatistics WHERE declarer IN (:d0, :d1) AND made")
    public abstract int countPointsMadeForPair(String d0, String d1);

    /**
     * AVG covers every declared deal, made or failed, and COALESCE turns the empty-set NULL into
     * 0; bids of 16 made and 20 failed average 18.0.
     */
    @Query("SELECT COALESCE(AVG(points), 0) FROM DealStatistics WHERE declarer IN (:d0, :d1)")
    public abstract double averageBidForPair(String d0, String d1);

    /**
     * Binds the Direction itself; a seat that never declared gets 0 rather than NULL.
     */
    @Query("SELECT COALESCE(MAX(points), 0) FROM DealStatistics WHERE declarer = :seat")
    public abstract int getHighestBid(Direction seat);

    /** Every seat but the declarer passed in the auction; in a passed-out deal all four did. */
    @Query("SELECT COUNT(*) FROM DealStatistics WHERE declarer IS NULL OR declarer != :seat")
    public abstract int getPassCount(Direction seat);

    /**
     * Counts the team's declared deals that failed.
     */
    public int getBidsLost(Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countFailedForPair(Direction.NORTH.toString(), Direction.SOUTH.toString());
        }
        return countFailedForPair(Direction.EAST.toString(), Direction.WEST.toString());
    }

    /**
     * Sum of the bid levels the team made, or 0 when it made none.
     */
    public int getPointsScored(Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countPointsMadeForPair(Direction.NORTH.toString(), Direction.SOUTH.toString());
        }
        return countPointsMadeForPair(Direction.EAST.toString(), Direction.WEST.toString());
    }

    public double getAverageBid(Team team) {
        if (team == Team.NORTH_SOUTH) {
            return averageBidForPair(Direction.NORTH.toString(), Direction.SOUTH.toString());
        }
        return averageBidForPair(Direction.EAST.toString(), Direction.WEST.toString());
    }
}
