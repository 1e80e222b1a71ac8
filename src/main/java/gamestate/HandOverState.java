package gamestate;

import engine.GameContext;
import app.engine.GameEngine;
import engine.StateSnapshot;

/**
 * Decides where to go after a hand from the engine's tally flags. It goes to winNext if any flag
 * is set and to loseNext if none is, for example false, true, false gives winNext. The next state
 * passed to the base class is null because onComplete is overridden and never reads it.
 */
public class HandOverState extends TransitionState {

    public final String winNext;
    public final String loseNext;

    public HandOverState(GameContext context, String winNext, String loseNext) {
        super(context, null);
        this.winNext = winNext;
        this.loseNext = loseNext;
    }

    @Override
    public void onComplete() {

        // proceed depending on whether any of the flags is set
        boolean b = false;
        // The OR over all flags makes a single true enough; an empty flag list counts as no flag
        // set.
        for (boolean bool : ((GameEngine) context).tally.flags) {
            b |= bool;
        }

        if (b)
            getView().goTo(winNext);
        else
            getView().goTo(loseNext);
    }

    @Override
    public String getStateName() {
        return "HAND_OVER_STATE";
    }

    public static class Snapshot extends StateSnapshot {
        public Snapshot() {
            super("HAND_OVER_STATE");
        }
    }


}
