package gamestate;

import engine.GameContext;

/**
 * Base for states that do no work of their own once their moves arrive and go straight to a fixed
 * next state. GameState.handleMove calls onComplete after four moves without a MoveKind, before
 * the engine advances.
 */
public abstract class TransitionState extends GameState {

    public String nextState;

    public TransitionState(GameContext context, String nextState) {
        super(context);
        this.nextState = nextState;
    }

    @Override
    public void onComplete() {
        // nextState is public and can be changed; a subclass that passes null must override this
        // method.
        getView().goTo(nextState);
    }

}
