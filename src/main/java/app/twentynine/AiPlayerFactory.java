/*
 * Builds an AI player for a bidding game from a level string and the game's computer-AI settings.
 * A bidding deal count and threshold are looked up from per-level and per-setting tables and fed
 * to a BidPlanner. For play, level "3" uses a SimulationDecider alone, and every other level uses
 * a Monte Carlo player built through an EvalContext. Both paths end in a SimulationAiPlayer
 * wrapped in a TwentyNinePlayer.
 */
package app.twentynine;

import app.bridge.BiddingGameVariant;

import app.engine.EventRouter;
import app.engine.Game;

import bridge.ai.BidPlanner;
import bridge.play.SuitLeadPlayer;

import simulation.EvalContext;
import simulation.SimulationDecider;

import app.montecarlo.MonteCarloSimulationPlayer;

import ai.BaseAiFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AiPlayerFactory extends BaseAiFactory {
    public static final Logger logger = LoggerFactory.getLogger(AiPlayerFactory.class);

    @Override
    public EventRouter createPlayer(Game game, String level, int position) {
        // The cast assumes the game is a BiddingGameVariant; any other Game throws
        // ClassCastException.
        BiddingGameVariant v = (BiddingGameVariant) game;

        // A seven-entry and a ten-entry table go to intForLevel together with the level and the
        // biddingComputationTime setting.
        final int[] biddingDeals = new int[]{-1, 4, 8, 20, 20, 50, 400};
        final int[] biddingDefaultDeals = new int[]{4, 8, 16, 32, 64, 100, 200, 400, 600, 800};
        final int numBiddingDeals = intForLevel(level, biddingDeals, biddingDefaultDeals,
                v.computerAi.biddingComputationTime);

        final double[] minBiddingThresholds = new double[]{-1, 0.7f, 0.6f, 0.55f, 0.55f, 0.45f,
                0.45f};
        // The ten-entry thresholds fall from 0.7 to 0.35; doubleForLevel picks the value using the
        // level and the biddingAggressiveness setting.
        final double[] maxBiddingThresholds = new double[]{0.7d, 0.65d, 0.6d, 0.55d, 0.5d, 0.475d,
                0.45d, 0.425d, 0.4d, 0.35d};
        final double biddingThreshold = doubleForLevel(level, minBiddingThresholds,
                maxBiddingThresholds, v.computerAi.biddingAggressiveness);

        logger.debug("ai bidding - level: {}, numDeals: {} factor: {} aggressiveness: {}",
                level, numBiddingDeals, biddingThreshold, v.computerAi.biddingAggressiveness);

        BidPlanner bp = new BidPlanner(v, numBiddingDeals, biddingThreshold);

        final SuitLeadPlayer basePlayer = new SuitLeadPlayer(v);

        double noiseFactor = 0;
        final SimulationAiPlayer aiPlayer;
        final int numDeals;
        // Level "3" skips Monte Carlo play: numDeals stays 0 and the SimulationDecider gets a
        // fixed 50.
        if (level.equals("3")) {
            numDeals = 0;
            final SimulationDecider randomPlayer = new SimulationDecider(v, 50);
            aiPlayer = new SimulationAiPlayer(basePlayer, bp, randomPlayer);
        } else {
            final int[] playDeals = new int[]{-1, 4, 8, 20, 20, 50, 800};
            final int[] playDefaultDeals = new int[]{4, 8, 16, 32, 64, 100, 200, 400, 800, 1600};
            numDeals = intForLevel(level, playDeals,
                    playDefaultDeals, v.computerAi.playComputationTime);

            final double noiseLevels[] = {-1, 8, 4, 0d, 0d, 0d, 0d};
            final double noiseFactors[] = {0d, 0d, 0d, 0d, 0d, 0d, 0d,
                    0d, 0d, 0d};
            // Every entry of noiseFactors is zero, so a nonzero noise can only come from the level
            // table's 8 or 4.
            noiseFactor = doubleForLevel(level, noiseLevels, noiseFactors, 0.0d);

            // create automatic player
            final SimulationDecider randomPlayer = new SimulationDecider(v, numDeals / 2);
            // The decider above gets half the play deal count by integer division, so 20 deals
            // give 10 and 5 would give 2.
            final MonteCarloSimulationPlayer player;
            // The context carries the game, deal count and noise, turns heuristics and caching on,
            // and build() yields the Monte Carlo player.
            EvalContext c = new EvalContext();
            c.game = v;
            c.numDeals = numDeals;
            c.heuristicsEnabled = true;
            c.cachingEnabled = true;
            c.noiseFactor = noiseFactor;
            player = c.build();
            aiPlayer = new SimulationAiPlayer(player, bp, randomPlayer);
        }

        logger.debug("ai play - level: {}, numDeals: {} noiseFactor: {} playComputationTime: {}",
                level, numDeals, noiseFactor, v.computerAi.playComputationTime);

        // Callers get the simulation player back wrapped in a TwentyNinePlayer, typed as an
        // EventRouter.
        return new TwentyNinePlayer(aiPlayer);
    }
}
