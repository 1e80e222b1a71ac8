/*
 * Closes a trick. onComplete moves the card play to its next trick, then goes to loseNext once the
 * play is complete and to winNext otherwise. Its snapshot shows the tally, the current trick and
 * the trick list, with no player to move.
 */
package gamestate;

import java.util.List;

import app.cards.Trick;

import app.engine.AbstractCardPlay;
import engine.GameContext;
import app.engine.GameState2;
import engine.StateSnapshot;

public class PlayEndTrickState extends GameState {

    public final String winNext;
    public final String loseNext;

    public PlayEndTrickState(GameContext context, String winNext, String loseNext) {
        super(context);
        this.winNext = winNext;
        this.loseNext = loseNext;
    }

    @Override
    public void onComplete() {

        AbstractCardPlay play = (AbstractCardPlay) context.getCycle();
        // advanceTrick must run before isComplete, so the check sees the trick that just finished.
        play.advanceTrick();

        if (play.isComplete())
            getView().goTo(loseNext);
        else
            getView().goTo(winNext);
    }

    @Override
    public String getStateName() {
        return "PLAY_END_TRICK_STATE";
    }


    public static class Snapshot extends StateSnapshot {

        public Snapshot(app.engine.GameState.HandPair tally, Trick currentTrick, List<Trick> tricks) {
            super("PLAY_END_TRICK_STATE");

            this.tally = tally;
            this.currentTrick = currentTrick;
            this.tricks = tricks;
        }

        /**
         * Copy constructor; it shares the other snapshot's tally, trick and list references.
         */
        public Snapshot(Snapshot other) {
            this(other.tally, other.currentTrick, other.tricks);
        }


        public final app.engine.GameState.HandPair tally;
        public final Trick currentTrick;

        public final List<Trick> tricks;

        @Override
        public void apply(app.engine.GameState g) {
            g.handPair = tally;
            g.currentTrick = currentTrick;

            g.tricksWithCurrent = this.tricks;

            // No one may play while a trick is being closed, so the player to move and playable
            // cards are cleared.
            g.playerToMove = null;
            g.playableCards = null;
        }


    }


}
