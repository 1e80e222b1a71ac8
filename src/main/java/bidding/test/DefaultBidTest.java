/*
 * Asks CardSet.canFollow whether a player's hand fits the current trick, reading hands, the trick,
 * ignored cards and the suitPlayed table from the state cast to AbstractCardPlay. When the trump
 * flag is set for each other seat, trump cards are removed and the rest is tested with no trump
 * suit. test applies this to the player to move and logs a doTest call line at debug level.
 */
package bidding.test;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Suit;
import app.engine.AbstractCardPlay;
import app.engine.GameState2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultBidTest implements BidTest {


    public static final Logger LOG = LoggerFactory.getLogger(DefaultBidTest.class);

    @Override
    public boolean testBid(GameState2 gameState, int playerIndex) {
        AbstractCardPlay cardPlay = (AbstractCardPlay)gameState;
        CardSet ignoreCards = cardPlay.ignoreCards;
        CardSet cards = cardPlay.hands.hands.get(playerIndex);
        // An empty trick leaves both leadCard and leadSuit null, and that null lead suit is what
        // canFollow then receives.
        Card leadCard = cardPlay.currentTrick.isEmpty() ? null : cardPlay.currentTrick.get(0);
        Suit leadSuit = leadCard == null ? null : leadCard.getSuit();
        Suit trumpSuit = gameState.getTrump().toCardSuit();
        boolean[][] suitPlayed = cardPlay.suitPlayed;

        // true when every other player is marked in suitPlayed for the trump suit
        boolean othersOutOfTrump = false;
        if (trumpSuit != null) {
            othersOutOfTrump = true;
            for (int player = 0; player < suitPlayed.length; player++) {
                if (player != playerIndex && !suitPlayed[player][trumpSuit.getIndex()]) {
                    othersOutOfTrump = false;
                    break;
                }
            }
        }
        boolean result;
        if (othersOutOfTrump) {
            CardSet nonTrumpCards = new CardSet(cards);
            nonTrumpCards.removeAll(cards.singleSuit(trumpSuit));
            // A hand holding only trumps leaves the filtered set empty, so the result is true
            // without calling canFollow.
            result = nonTrumpCards.size == 0
                    ? true
                    : nonTrumpCards.canFollow(null, leadSuit, ignoreCards);
        } else {
            result = cards.canFollow(trumpSuit, leadSuit, ignoreCards);
        }
        return result;
    }

    @Override
    public boolean test(GameState2 gameState) {
        AbstractCardPlay gameState2 = (AbstractCardPlay)gameState;
        int playerToMove = gameState2.getPlayerToMoveOrNull();
        boolean result = testBid(gameState2, playerToMove);
        if (LOG.isDebugEnabled()) {
            // The PlayState cast and the serialization run only when debug logging is enabled.
            LOG.debug("test {}", "doTest(\""+((app.bridge.PlayState) gameState2).serialize() +"\", "+playerToMove+", "+result+");");
        }
        return result;
    }

}
