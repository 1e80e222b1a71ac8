package bridge.state;

import java.util.List;

import app.bridge.BridgeGame;
import app.bridge.PlayState;
import app.bridge.RoundState;
import app.cards.Trick;
import app.engine.AbstractCardPlay;
import app.engine.AbstractContext;
import app.engine.GameEngine;
import app.engine.GameState;
import app.engine.GameState.HandPair;
import app.engine.StateSnapshot;
import gamestate.PlayEndTrickState;
import gamestate.PlayEndTrickState.PlayEndTrickSnapshot;

public class DealEndState extends PlayEndTrickState {

	/**
	 * Constructs DealEndState.
	 * @param engine game engine
	 */
	public DealEndState(AbstractContext engine, String dealComplete, String claim) {
		super(engine, dealComplete, claim);
	}

	@Override
	public StateSnapshot createSnapshot(int seat) {
		BridgeGame game = (BridgeGame) this.context;
		PlayState cyclePlay = (PlayState) game.cycle;
		AbstractCardPlay cycleState = (AbstractCardPlay)((GameEngine) context).getCycle();
		HandPair hands = ((GameEngine) context).buildPlayerView(seat);
		Trick trick = cycleState.currentTrick;
		List<Trick> lastTrick = GameState.appendTrick(cycleState.tricks, trick);
		PlayEndTrickSnapshot result = new PlayEndTrickSnapshot(hands, trick, lastTrick);
		return new DealEndResult(result, cyclePlay.snapshot());
	}

	public static class DealEndResult extends PlayEndTrickSnapshot {
		public final PlayState.Snapshot score;

		public DealEndResult(PlayEndTrickSnapshot result, PlayState.Snapshot cyclePlay) {
			super(result);
			this.score = cyclePlay;
		}

		@Override
		public void apply(GameState context2) {
			GameState context = context2;
			context.handPair = trick;
			context.currentTrick = winner;
			context.tricksWithCurrent = played;
			context.playerToMove = null;
			context.playableCards = null;
			((RoundState) context).bidInfo = score;
		}
	}

}
