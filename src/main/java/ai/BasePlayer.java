/*
 * Holds a computer seat's claim evaluator and turns a round view into a ClaimPosition for that
 * evaluator to work on.
 */
package ai;

import app.bridge.RoundState;

import convert.StateConverter;

import engine.ClaimPosition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import playersupport.PlayerSupport;

/**
 * A computer seat with its claim evaluator.
 */
public class BasePlayer {
    public static final Logger logger = LoggerFactory.getLogger(BasePlayer.class);

    public final PlayerSupport claimEvaluator;

    public BasePlayer(PlayerSupport claimEvaluator) {
        this.claimEvaluator = claimEvaluator;
    }

    /**
     * Pairs the play state converted from the view with the view's stateIndex.
     */
    public ClaimPosition toClaimPosition(RoundState view) {
        return new ClaimPosition(StateConverter.toPlayState(view), view.stateIndex);
    }
}
