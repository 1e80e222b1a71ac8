/*
 * Builds the dealer used to sample unseen hands for Monte Carlo play. create gathers from the game
 * state the cards a player has not seen, the remaining card counts, the hands not yet played and
 * the size of an extra hidden hand. buildDealer turns these into quotas, zero suit bounds chosen
 * by the state's suit filter, and a deal with one extra empty slot, then passes them to
 * MonteCarloDealer.
 */
package app.montecarlo;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Deck;
import app.cards.Suit;
import app.dispatch.StateSuitFilter;
import app.engine.Game;
import app.engine.GameState2;
import dealer.DealSource;
import dealer.MonteCarloDealer;
import dealer.PlayerDistributions;
import dealer.lookup.DealLookup;
import montecarlo.eval.DealerFactory;

import java.util.Collection;

public class MonteCarloDealerFactory implements DealerFactory {
    /**
     * A true answer makes buildDealer set both bounds for that team and suit to 0.
     */
    public interface SuitFilter {
        public boolean matches(int team, Suit suit);
    }

    public final DealSource buildDealer(Collection<Card> availableCards,
                                   int cardsInHiddenHand,
                                   Deal deal,
                                   int[] quotas, 
                                   SuitFilter suitFilter) {
        // quotas holds one entry per team; the hidden hand takes index numTeams, one past the last
        // team.
        int numTeams = quotas.length;
        // the quotas followed by the size of the hidden hand
        int[] allQuotas = new int[numTeams + 1];
        for (int i = 0; i < quotas.length; i++) {
            allQuotas[i] = quotas[i];
        }
        allQuotas[numTeams] = cardsInHiddenHand;
        PlayerDistributions distributions = new PlayerDistributions(allQuotas);
        
        // The filter is asked only about real teams and never about the hidden-hand slot.
        for(Suit suit: Suit.SUITS_WITH_JOKERS) {
            for (int i=0; i<numTeams; i++) {
                if (suitFilter.matches(i, suit)) {
                    distributions.setBounds(i, suit, 0, 0);
                }
            }
        }

        int numPlayers = deal.size();
        Deal dealerDeal = new Deal(numPlayers + 1); // an extra place for the cards not(yet) allocated
                                          // to a player
        for (int team = 0; team < numPlayers; team++) {
            CardSet availableCardsForPlayer = deal.getHand(team);
            dealerDeal.hands.set(team, availableCardsForPlayer);
        }

        dealerDeal.hands.set(numPlayers, new CardSet());// the extra place starts empty

        MonteCarloDealer dealer = new MonteCarloDealer(availableCards,
                distributions,
                dealerDeal,
                new DealLookup(distributions.playerCount()));
        return dealer;
    }

    /***
     * creates a dealer for the player from the state's card counts, available cards and deal
     */
    @Override
    public DealSource create(GameState2 state, int playerID) {
        Game game = state.getTable();
        // numPlayers here holds the deck's size. The hidden hand gets whatever remains after four
        // hands of numTricks cards and the jokers, so a 54-card deck with hand size 13 and 2
        // jokers gives 54 - 52 - 2 = 0.
        int numPlayers = game.getDeck().size();
        int numTricks = game.getHandSize();
        int numberJokers = Deck.handFromCollection(game.getDeck()).countInSuit(Suit.JOKERS);
        int quotas[] = state.getRemainingCounts(playerID);

        StateSuitFilter suitFilter = new StateSuitFilter(this, state);
        DealSource result = buildDealer(state.getRemainingDeck(playerID),
                                                numPlayers - numTricks * 4 - numberJokers,
                                                state.getNotPlayedHands(playerID),
                                                quotas,
                                                suitFilter);
        return result;
    }
}
