/*
 * Deals a fixed pool of cards to players so that each hand meets per-suit bounds from a shared
 * PlayerDistributions. The constructor tightens those bounds in place. Each deal() first gives
 * every player its up-front count per suit (maxCounts) at random, then hands out the shuffled rest
 * in player orders drawn from the DealLookup biaser, capped per suit by minCounts. A deal that
 * cannot place a card yields null, and the known hands are merged into successful deals. Through
 * SingleHandSampler, sampleDeals makes one try per sample valued 0, so it just counts deals that
 * are equal as Deal objects.
 */
package dealer;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deal;
import app.cards.Deck;
import app.cards.Randomizer;
import app.cards.Suit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.util.StringBuilderFactory;
import dealer.lookup.Biaser;
import dealer.lookup.DealLookup;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MonteCarloDealer extends SingleHandSampler
{
    public static final Logger LOG5 = LoggerFactory.getLogger(MonteCarloDealer.class);
    /**
     * Static, so every instance draws from the same shared Randomizer.
     */
    public static Randomizer random = Randomizer.getShared();

    /**
     * Reset at the start of each deal() so the slow-deal log can time it.
     */
    public long startTime = 0;

    public final Collection<Card> cards;
    public final Biaser biaser;
    public PlayerDistributions distributions;
    /**
     * Per-call working state. Each deal() replaces both fields, and the Deal it returns is the
     * object held here.
     */
    public Deal dealtHands;
    public List<Card> remainingCards;

    public MonteCarloDealer(
            final Collection<Card> cards,
            final PlayerDistributions distributions,
            final Deal knownHands,
            final Biaser biaser)
    {
        // The known hands become evaluator. deal() merges them into each hand, and sampleDeals
        // passes them to combine.
        super(knownHands);
        this.cards = cards;
        this.distributions = distributions;
        this.biaser = biaser;

        // Without a card pool the bounds are left exactly as given.
        if (this.cards != null)
        {
            final CardSet cardsAsSet = Deck.handFromCollection(cards);

            // number of cards of each suit among all cards to deal
            final var maxCountsFromAllCards = new int[] { 0, 0, 0, 0, 0 };
            for (final Suit s2 : Suit.SUITS_WITH_JOKERS)
            {
                final int si2 = s2.getIndex();
                final int importantField1scountBits = cardsAsSet.bits.maskOf(s2);
                final int importantField2scountBits = CardSet.deck.countBits(importantField1scountBits);
                maxCountsFromAllCards[si2] = importantField2scountBits;
            }

            // this is run multiple times since the bounds of one kind depend on the bounds of the other
            for (int r = 0; r < 2; r++)
            {
                // The bounds objects belong to the distributions passed in, so these changes are
                // visible to every holder of that object.
                final int numPlayers = distributions.suitBounds.size();
                for (int i = 0; i < numPlayers; i++)
                {
                    final var suitBounds = distributions.suitBounds.get(i);
                    for (final Suit s : Suit.SUITS_WITH_JOKERS)
                    {
                        final int si = s.getIndex();
                        final int handSize = distributions.cardsPerPlayer[i];

                        // what this player's other suits take of the hand
                        int othersInHand = 0;
                        for (final Suit s2 : Suit.SUITS_WITH_JOKERS)
                        {
                            if (s2 == s)
                            {
                                continue;
                            }
                            othersInHand += suitBounds.maxCounts[s2.getIndex()];
                        }

                        final int realMax = maxCountsFromAllCards[si];

                        // what the other players take of this suit
                        int othersOfSuit = 0;
                        for (int k = 0; k < numPlayers; k++)
                        {
                            if (k != i)
                            {
                                othersOfSuit += distributions.suitBounds.get(k).maxCounts[si];
                            }
                        }

                        // Caps the suit at what is left of the hand after this player's other
                        // up-front counts. It is also capped at the pool's cards of the suit not
                        // already taken up front by others, and it is never raised. For example, a
                        // hand of 13 whose other suits total 10 up front gets a cap of at most 3.
                        final int newMin = Math.min(Math.min(handSize - othersInHand, realMax - othersOfSuit),
                                suitBounds.minCounts[si]);
                        suitBounds.minCounts[si] = newMin;
                    }
                }

                final int numPlayers2 = distributions.suitBounds.size();
                for (int i = 0; i < numPlayers2; i++)
                {
                    final var suitBounds = distributions.suitBounds.get(i);
                    for (final Suit s : Suit.SUITS_WITH_JOKERS)
                    {
                        final int si = s.getIndex();
                        final int handSize = distributions.cardsPerPlayer[i];

                        // what this player's other suits take of the hand
                        int othersInHand = 0;
                        for (final Suit s2 : Suit.SUITS_WITH_JOKERS)
                        {
                            if (s2 == s)
                            {
                                continue;
                            }
                            othersInHand += suitBounds.minCounts[s2.getIndex()];
                        }

                        final int realMax = maxCountsFromAllCards[si];

                        // what the other players take of this suit
                        int othersOfSuit = 0;
                        for (int k = 0; k < numPlayers2; k++)
                        {
                            if (k != i)
                            {
                                othersOfSuit += distributions.suitBounds.get(k).minCounts[si];
                            }
                        }

                        // Raises the up-front count to what the hand must take once its other
                        // suits are at their caps, or to what the other players cannot absorb of
                        // this suit, and never lowers it. For example, a hand of 13 whose other
                        // caps total 9 is forced to at least 4 up front.
                        final int newMax = Math.max(Math.max(handSize - othersInHand, realMax - othersOfSuit),
                                suitBounds.maxCounts[si]);
                        suitBounds.maxCounts[si] = newMax;
                    }
                }
            }

            LOG5.debug("{} knownHands: {}", distributions, (knownHands == null ? "null": knownHands));
        }
    }

    @Override
    public Deal deal()
    {
        final int numHands = distributions.playerCount();

        startTime = System.currentTimeMillis();
        dealtHands = new Deal(numHands);
        remainingCards = new ArrayList<>(cards);

        final int[] handSizes = distributions.cardsPerPlayer;

        int sizeOfIncomplete= 0;
        for (int i = 0; i < dealtHands.size(); i++)
        {
            final int size = handSizes[i];
            sizeOfIncomplete += size;
        }
        // Every pool card must go to some player, so the hand sizes must add up to the pool size
        // exactly.
        if (sizeOfIncomplete != remainingCards.size())
        {
            throw new RuntimeException("numCards to deal must be equal to deck size");
        }

        // first unbiased deal as much as possible
        for (int p = 0; p < numHands; p++)
        {
            for (final Suit suit : Suit.SUITS_WITH_JOKERS)
            {
                // maxCounts is used here as the number of cards of this suit dealt up front.
                final int count = distributions.suitBounds.get(p).maxCounts[suit.getIndex()];

                if (count > 0)
                {
                    // Candidates are the still undealt cards of this suit. They are rebuilt for
                    // each suit and player, so earlier picks are excluded.
                    final CardSet mustDealFromHere = Deck.handFromList(remainingCards).singleSuit(suit);

                    final List<Card> candidates = new ArrayList<>(mustDealFromHere);

                    // pick count distinct cards at random
                    final List<Card> remainder = new ArrayList<>(candidates);
                    final List<Card> pickedCount = new ArrayList<>();
                    for (int i = 0; i < count; i++)
                    {
                        // Drawing without replacement, by removing each picked index, keeps the
                        // count picked cards distinct.
                        final int nextCardI = random.nextInt(remainder.size());
                        pickedCount.add(remainder.get(nextCardI));
                        remainder.remove(nextCardI);
                    }
                    dealtHands.getHand(p).addAll(pickedCount);
                    remainingCards.removeAll(pickedCount);
                }
            }
        }

        // now deal the remainder to the players the lookup chooses
        Collections.shuffle(remainingCards, random.random);
        boolean chosenByLogic = true;
        for (Card c : remainingCards)
        {
            final DealLookup lookup = (DealLookup) biaser;
            // The biaser must be a DealLookup. Its key selects a list of candidate player orders,
            // and one order is drawn at random per card.
            final List<List<Integer>> choices = DealLookup.handChoices.get(lookup.lookupKey);
            final List<Integer> chosen =
                    choices.get(DealLookup.random.nextInt(choices.size()));
            boolean placed = false;

            for (final int playerId : chosen)
            {
                final int suitId = c.getSuitIndex();
                final int countIHave = distributions.suitBounds.get(playerId).minCounts[suitId];
                final int handSize = this.distributions.cardsPerPlayer[playerId];
                final CardSet stillNeed = dealtHands.hands.get(playerId);
                // minCounts serves as the per-suit cap. The player takes this card only while
                // holding fewer of its suit than the cap and fewer cards than the hand size.
                final int countStillNeed = countIHave - stillNeed.countInSuit(c.getSuit());

                if (countStillNeed > 0 && stillNeed.size < handSize)
                {
                    dealtHands.getHand(playerId).add(c);
                    placed = true;
                    break;
                }
            }

            // If no player in the drawn order can take a card, the whole deal is abandoned rather
            // than retried.
            if (!placed)
            {
                chosenByLogic = false;
                break;
            }
        }

        if (!chosenByLogic)
        {
            // Null makes sampleDeals skip this try; with one try per sample, that sample adds no
            // entry.
            return null;
        }
        else
        {
            final int[] handSizesI = distributions.cardsPerPlayer;
            // short circuit quality check
            for (int i = 0; i < dealtHands.size(); i++)
            {
                if (dealtHands.getHand(i).size != handSizesI[i])
                {
                    throw new RuntimeException("dealt to wrong distribution! " + dealtHands);
                }
            }
        }

        // merge in known hands
        if (evaluator != null)
        {
            for (int i = 0; i < dealtHands.size(); i++)
            {
                // Known hands are added after the size check, so returned hands can be larger than
                // cardsPerPlayer.
                dealtHands.getHand(i).unionWith(evaluator.getHand(i));
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        // Deals slower than 100 ms log the pool, the distributions and the known hands, written in
        // the form of a constructor call.
        if (duration > 100)
        {
            LOG5.info("time: {}  dealer = new PlayerDistributionMonteCarloDealer(new Cards(\"{}\"), new PlayerDistributions(\"{}\"), new Hands(\"{}\"), new FastRandomDealBiaser({}));",
                    duration,
                    Deck.handFromCollection(cards),
                    distributions,
                    evaluator,
                    evaluator == null ? null : evaluator.size());
        }
        if (LOG5.isDebugEnabled())
        {
            LOG5.trace("{}", dealtHands);
        }

        return dealtHands;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = StringBuilderFactory.create("[");
        sb.append(MonteCarloDealer.class.getSimpleName());
        sb.append(" biaser: ").append(biaser);
        sb.append("]");
        return sb.toString();
    }
}
