package bridge.state;

import java.util.ArrayList;
import java.util.List;

import app.bridge.BridgeGame;
import app.bridge.RoundState;
import app.engine.AbstractContext;
import app.engine.GameEngine;
import app.engine.GameState;
import app.engine.GameState.HandPair;
import app.engine.StateSnapshot;
import app.engine.TrickTally;
import gamestate.PlayStartState;
import gamestate.PlayStartState.PlayStartSnapshot;

public class DealState extends PlayStartState {

	/**
	 * Constructs DealState.
	 */
	public DealState(AbstractContext engine, String state) {
		super(engine, state);
	}

	@Override
	public StateSnapshot createSnapshot(int seat) {
		BridgeGame engine = (BridgeGame) context;
		HandPair cards = engine.buildPlayerView(seat);
		TrickTally trickState = (TrickTally) ((GameEngine) context).getCycle();
		HandPair hands = ((GameEngine) context).buildPlayerView(seat);
		List<Integer> trickScores = null 
				== trickState.teamTricksTaken ? null : new ArrayList<>(trickState.teamTricksTaken);
		List<Integer> played = null 
				== trickState.tricksTaken ? null : new ArrayList<>(trickState.tricksTaken);
		PlayStartSnapshot result = new PlayStartSnapshot(hands, trickScores, played);
		return new DealResult(result, cards);
	}


	/**
	 * Play start snapshot that also sets the perspective hand pair.
	 */
	public static class DealResult extends PlayStartSnapshot {
		/**
		 * Perspective hand pair.
		 */
		public final HandPair seat;

		/**
		 * Creates deal result.
		 * 
		 * @param result play start snapshot to copy
		 * @param seat perspective hand pair
		 */
		public DealResult(PlayStartSnapshot result, HandPair seat) {
			super(result);
			this.seat = seat;
		}

		@Override
		public void apply(GameState context2) {
			super.apply(context2);
			GameState context = context2;
			((RoundState) context).handPair = seat;
		}
	}

}
