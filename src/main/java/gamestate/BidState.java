package gamestate;

import engine.GameContext;

/**
 * The auction: the seat to bid decides, the other seats wait.
 */
public abstract class BidState extends GameState {

    public BidState(GameContext context) {
        super(context);
    }
}
