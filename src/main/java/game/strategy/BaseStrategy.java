/*
 * Base for card-choosing strategies: selectCard casts the state to AbstractCardPlay and passes its
 * legal moves to the subclass's chooseCard.
 */
package game.strategy;

import app.cards.Card;
import app.cards.CardSet;
import app.engine.AbstractCardPlay;
import app.engine.GameState2;

public abstract class BaseStrategy implements Strategy {
    public final Card selectCard(GameState2 gameState) {
        AbstractCardPlay abstractCardPlay = (AbstractCardPlay) gameState;
        return chooseCard(abstractCardPlay, abstractCardPlay.getLegalMoves());
    }

    @Override
    public abstract Card chooseCard(GameState2 gameState, CardSet cardSet);
}
