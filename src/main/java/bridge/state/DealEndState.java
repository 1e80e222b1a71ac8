/*
 * Builds the snapshot shown when play of a deal ends. It holds the seat's hand view, the current
 * trick, the trick list that includes it, and the bridge play cycle's own snapshot.
 * DealEndResult.apply writes these into the client state and clears the turn and the playable
 * cards.
 */
package bridge.state;

import java.util.List;

import app.bridge.BridgeGame;
import app.bridge.PlayState;
import app.bridge.RoundState;
import app.cards.Trick;
import app.engine.AbstractCardPlay;
import engine.GameContext;
import app.engine.GameEngine;
import app.engine.GameState;
import app.engine.GameState.HandPair;
import engine.StateSnapshot;
import gamestate.PlayEndTrickState;

public class DealEndState extends PlayEndTrickState {

	/**
	 * Constructs DealEndState.
	 * @param engine game engine
	 */
	public DealEndState(GameContext engine, String dealComplete, String claim) {
		super(engine, dealComplete, claim);
	}

	@Override
	public StateSnapshot createState(int seat) {
		BridgeGame game = (BridgeGame) this.context;
		PlayState cyclePlay = (PlayState) game.cycle;
		// The same cycle object is read as a bridge PlayState for its score snapshot and as an
		// AbstractCardPlay for the trick data.
		AbstractCardPlay cycleState = (AbstractCardPlay)((GameEngine) context).getCycle();
		HandPair hands = ((GameEngine) context).buildPlayerView(seat);
		Trick trick = cycleState.currentTrick;
		// appendTrick combines the completed tricks with the current trick to form the list passed
		// on.
		List<Trick> lastTrick = GameState.appendTrick(cycleState.tricks, trick);
		PlayEndTrickState.Snapshot result = new PlayEndTrickState.Snapshot(hands, trick, lastTrick);
		return new DealEndResult(result, cyclePlay.snapshot());
	}

	public static class DealEndResult extends PlayEndTrickState.Snapshot {
		public final PlayState.Snapshot score;

		public DealEndResult(PlayEndTrickState.Snapshot result, PlayState.Snapshot cyclePlay) {
			super(result);
			this.score = cyclePlay;
		}

		@Override
		public void apply(GameState context2) {
			GameState context = context2;
			context.handPair = tally;
			context.currentTrick = currentTrick;
			context.tricksWithCurrent = tricks;
			// With play finished, no seat is to move and no card can be played.
			context.playerToMove = null;
			context.playableCards = null;
			((RoundState) context).bidInfo = score;
		}
	}

}
