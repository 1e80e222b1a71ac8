/*
 * Builds the start-of-play snapshot for a seat. It holds the seat's hand view and copies of the
 * team and per-seat trick counts taken from the engine's cycle. These are wrapped in a DealResult,
 * whose apply runs the base play-start apply and then also sets the RoundState's hand pair.
 */
package bridge.state;

import java.util.ArrayList;
import java.util.List;

import app.bridge.BridgeGame;
import app.bridge.RoundState;
import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState;
import app.engine.GameState.HandPair;
import engine.StateSnapshot;
import app.engine.TrickTally;
import gamestate.PlayStartState;

public class DealState extends PlayStartState {

	/**
	 * Constructs DealState.
	 */
	public DealState(GameContext engine, String state) {
		super(engine, state);
	}

	@Override
	public StateSnapshot createState(int seat) {
		BridgeGame engine = (BridgeGame) context;
		// buildPlayerView is called twice. One result goes into the base snapshot and the other
		// into DealResult's own seat field.
		HandPair cards = engine.buildPlayerView(seat);
		TrickTally trickState = (TrickTally) ((GameEngine) context).getCycle();
		HandPair hands = ((GameEngine) context).buildPlayerView(seat);
		// A null count list stays null; otherwise it is copied into a new list, so later changes
		// to the cycle's list do not reach the snapshot.
		List<Integer> trickScores = null 
				== trickState.teamTricksTaken ? null : new ArrayList<>(trickState.teamTricksTaken);
		List<Integer> played = null 
				== trickState.tricksTaken ? null : new ArrayList<>(trickState.tricksTaken);
		PlayStartState.Snapshot result = new PlayStartState.Snapshot(hands, trickScores, played);
		return new DealResult(result, cards);
	}


	/**
	 * Play start snapshot that also sets the perspective hand pair.
	 */
	public static class DealResult extends PlayStartState.Snapshot {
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
		public DealResult(PlayStartState.Snapshot result, HandPair seat) {
			super(result);
			this.seat = seat;
		}

		@Override
		public void apply(GameState context2) {
			// The base apply runs first, so the handPair set next is the value that remains.
			super.apply(context2);
			GameState context = context2;
			((RoundState) context).handPair = seat;
		}
	}

}
