/*
 * Holds per-seat player state: the seat number, the activity marker, a GameContext callback, a
 * CountDownLatch and start and finish times. The constructor sets only the first three, leaving
 * latch null and both times zero.
 */
package app.ui2;

import engine.GameContext;
import app.engine.PlayerInterface;
import com.briteren.android.cards.CardsActivityMarker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.CountDownLatch;

public class PlayerAgent implements PlayerInterface {

  public static final Logger LOG = LoggerFactory.getLogger(PlayerAgent.class);

  public final int seat;
  public final CardsActivityMarker game;
  public GameContext callback;
  public CountDownLatch latch;
  public long startedAt;
  public long finishedAt;

  public PlayerAgent(int seat, CardsActivityMarker game, GameContext callback) {
    this.seat = seat;
    this.game = game;
    this.callback = callback;
  }

}
