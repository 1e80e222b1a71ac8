/*
 * Runs card play. createState gives each seat its hand view, current trick, trick history and
 * counts, plus bids, contract, trump card and the bridge cycle's snapshot. Legal cards are
 * included only for the seat whose turn it is. handleOtherMove dispatches on the move type: a
 * reveal request goes to the cycle, and finishing early updates the cycle and goes to scoring. A
 * claim records a vote and moves to winNext, and a card is validated, then played, with a full
 * trick moving to loseNext.
 */
package bridge.state;

import java.util.ArrayList;
import java.util.List;

import app.bridge.BridgeGame;
import app.bridge.RoundState;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Trick;
import app.engine.AbstractCardPlay;
import engine.GameContext;
import app.engine.ClaimHistory;
import app.engine.ClaimRecord;
import app.engine.DefaultGameException;
import app.engine.GameEngine;
import app.engine.GameMessageException;
import app.engine.GameState;
import app.engine.GameState.HandPair;
import engine.StateSnapshot;
import app.engine.GameState2;
import app.engine.TrickTally;
import moves.ClaimMove;
import moves.GameMove;
import moves.PlayCardMove;
import bridge.bid.Bid;
import bridge.bid.Contract;
import gamemoves.FinishHandEarlyMove;
import gamemoves.RevealTrumpMove;

/**
 * State in which the cards are played. Also handles reveal, declined reveal and claim moves.
 *
 * Always returns {@code PlayResult}.
 */
public class PlayState extends gamestate.PlayState {

	/**
	 * Constructs PlayState.
	 * @param engine game engine
	 */
	public PlayState(GameContext engine, String winNext, String loseNext) {
		super(engine, winNext, loseNext);
	}

	@Override
	public StateSnapshot createState(int seat) {
		BridgeGame engine = (BridgeGame) this.context;
		// The cycle is cast to the bridge PlayState for its snapshot here, and to AbstractCardPlay
		// and TrickTally below for trick data.
		app.bridge.PlayState score = (app.bridge.PlayState) engine.cycle;
		Contract contract = engine.getBid(seat);
		List<Bid> bids = engine.getBids(seat);
		Card trumpCard = engine.getPlayedCard(seat);

		GameState2 cycleObject = ((GameEngine) this.context).getCycle();
		AbstractCardPlay state = (AbstractCardPlay) cycleObject;

		HandPair hands = ((GameEngine) context).buildPlayerView(seat);

		// The turn comes from the state on top of the stack. Only that seat receives legal cards;
		// every other seat gets null.
		int player = ((GameEngine) context).stateStack.current().getTurnIndex();
		CardSet legalCards = (player == seat) ? state.getLegalMoves() : null;

		Trick trick = state.currentTrick.copy();
		// The trick list and both count lists are copied into new lists, so later play does not
		// change the snapshot's lists.
		List<Trick> tricks1 = new ArrayList<>(state.tricks);
		TrickTally trickState = (TrickTally) cycleObject;
		List<Integer> trickScores = (null == trickState.teamTricksTaken) ? null : new ArrayList<>(trickState.teamTricksTaken);
		List<Integer> counts = (null == trickState.tricksTaken) ? null : new ArrayList<>(trickState.tricksTaken);

		List<Trick> displayTricks = GameState.appendTrick(tricks1, trick);

		gamestate.PlayState.Snapshot playResult = new gamestate.PlayState.Snapshot(hands, trick, player, legalCards, tricks1, trickScores, counts, displayTricks);
		PlayResult result = new PlayResult(playResult, bids, contract, trumpCard, score.snapshot());

		return result;
	}

	@Override
	public void handleOtherMove(GameMove move2) {
		if (move2 instanceof RevealTrumpMove) {
			app.bridge.PlayState model = (app.bridge.PlayState) context.getCycle();
			model.requestReveal();
		} else if (move2 instanceof FinishHandEarlyMove) {
			app.bridge.PlayState model = (app.bridge.PlayState) context.getCycle();
			// Finishing early is allowed only while shouldAskReveal is true; otherwise an
			// IllegalStateException is thrown.
			if (!model.shouldAskReveal()) {
				throw new IllegalStateException();
			}
			model.state = 2;
			// The current trick is cleared before the move to scoring.
			model.currentTrick = null;
			getView().goTo("SCORE_BEGIN_STATE");
		} else if (move2 instanceof ClaimMove) {
			ClaimMove move = (ClaimMove) move2;
			GameEngine game = (GameEngine) context;
			ClaimHistory model = game.model;
			// The claiming seat is the cycle's seat to move, which need not be the seat that sent
			// the move.
			int seat = ((AbstractCardPlay) context.getCycle()).playerToMove;
			int voter = move.getPlayerIndex();
			// another seat may only vote for a claim it has already joined
			if (seat != voter && !((List<Boolean>) model.claimedPlayers).get(voter)) {
				throw new DefaultGameException();
			}
			// The vote is recorded for the seat to move rather than for the voter, and that seat
			// is then flagged as having claimed.
			ClaimRecord record = new ClaimRecord(4);
			record.claimMove = move;
			((List<ClaimRecord>) model.claimRecords).add(record);
			model.recordVote(seat, true);
			((List<Boolean>) model.claimedPlayers).set(seat, Boolean.TRUE);
			// Every accepted claim goes straight to winNext.
			this.getView().goTo(winNext);
		} else if (move2 instanceof PlayCardMove) {
			GameState2 game = context.getCycle();
			PlayCardMove move = (PlayCardMove) move2;
			Card card = move.card;

			AbstractCardPlay model = (AbstractCardPlay) game;
			// Two checks run in order: the card must be in the mover's hand, then it must be a
			// legal move. Each failure throws a GameMessageException naming the card.
			if (!model.hands.getHand(model.playerToMove).contains(card)) {
				// error
				AbstractCardPlay.log.debug("player does not have card {}", model.toString());
				String setChoice;
				setChoice = "card: " + card + " " + model.toTestCall(Card.aceOfSpades);
				throw new GameMessageException(setChoice);
			}

			if (!model.getLegalMoves().contains(card)) {
				// error
				AbstractCardPlay.log.debug("illegal move {}", model.toString());
				String setChoice;
				setChoice = "card: " + card + " " + model.toTestCall(Card.aceOfSpades);
				throw new GameMessageException(setChoice);
			}

			model.playCard(card);
			// The state changes only when the card fills the trick; otherwise play stays here for
			// the next card.
			if (model.isTrickFull()) {
				getView().goTo(loseNext);
			}
		}
	}

	/**
	 * Play snapshot extended with the bidding and contract data.
	 */
	public class PlayResult extends gamestate.PlayState.Snapshot {
		/**
		 * Bids of the round.
		 */
		public List<Bid> bids;

		/**
		 * The contract.
		 */
		public final Contract contract;

		/**
		 * Played card for the perspective seat.
		 */
		public final Card card;

		/**
		 * Snapshot of the play cycle.
		 */
		public final app.bridge.PlayState.Snapshot score;

		public PlayResult(gamestate.PlayState.Snapshot snapshot, List<Bid> bids, Contract type, Card card, app.bridge.PlayState.Snapshot snapshot2) {
			// All fields of the base play snapshot are copied into this one.
			super(snapshot.tally, snapshot.currentTrick, snapshot.turnIndex, snapshot.cards, snapshot.playedTricks, snapshot.points, snapshot.counts, snapshot.tricks);
			this.bids = bids;
			this.contract = type;
			this.card = card;
			this.score = snapshot2;
		}

		@Override
		public void apply(GameState context2) {
			// The base apply runs first, and then the bidding data, contract, trump card and cycle
			// snapshot are added on top.
			super.apply(context2);
			RoundState context = (RoundState) context2;
			context.playerHands = bids;
			context.contract = contract;
			context.trumpCard = card;
			context.bidInfo = score;
		}

	}

}
