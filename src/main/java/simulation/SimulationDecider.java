package simulation;

import app.bridge.BiddingGameVariant;
import app.bridge.PlayState;
import app.bridge.RoundScore;
import app.bridge.RoundScorer;
import app.montecarlo.MonteCarloDealerFactory;
import app.twentynine.Decider;

import bridge.bid.Contract;
import bridge.play.SuitLeadPlayer;

import dealer.AbstractHandSampler;

import game.strategy.BaseStrategy;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Judges the trump reveal on sampled deals: each deal is played out once after asking for the
 * reveal now and once after playing a card without it, and the gain is the mean difference of the
 * mover's side's card points over the other side's.
 */
public class SimulationDecider implements Decider {
    public static final Logger logger = LoggerFactory.getLogger(SimulationDecider.class);

    public final BiddingGameVariant game;
    public final int numDeals;
    public final RoundScorer scorer;

    public SimulationDecider(BiddingGameVariant game, int numDeals) {
        this.game = game;
        this.numDeals = numDeals;
        this.scorer = new RoundScorer(game);
    }

    @Override
    public double evaluate(PlayState state, Contract contract) {
        PlayState start = new PlayState(state, contract);
        int seat = start.getPlayerToMoveOrNull();
        List<AbstractHandSampler.CountedHands> deals = ((AbstractHandSampler) new MonteCarloDealerFactory()
                .create(start, seat)).sampleDeals(numDeals);
        double gain = 0.0;
        int count = 0;
        for (AbstractHandSampler.CountedHands deal : deals) {
            PlayState dealt = new PlayState(game, start.dealer, deal.getHands().slice(0, 4), start.tricks,
                    start.currentTrick, start.bids, contract);
            PlayState revealed = new PlayState(dealt);
            revealed.requestReveal();
            PlayState hidden = new PlayState(dealt);
            hidden.playAndAdvance(new SuitLeadPlayer(game).selectCard(hidden));
            gain += (playOut(revealed, seat) - playOut(hidden, seat)) * deal.getCount();
            count += deal.getCount();
        }
        return count == 0 ? 0.0 : gain / count;
    }

    /**
     * Plays the hand to the end, revealing whenever a seat cannot follow, and returns the seat's
     * side's card points less the other side's.
     */
    public int playOut(PlayState state, int seat) {
        BaseStrategy player = new SuitLeadPlayer(game);
        while (!state.isComplete()) {
            if (state.canAutoReveal()) {
                state.applyReveal(PlayState.RevealState.AUTO_REVEALED);
                continue;
            }
            state.playAndAdvance(player.selectCard(state));
        }
        List<Integer> points = ((RoundScore) scorer.computeScore(state, null)).pointScores;
        return points.get(seat % 2) - points.get((seat + 1) % 2);
    }
}
