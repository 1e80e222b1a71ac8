package app.engine;

import java.util.List;

import app.cards.Card;
import app.cards.Trick;

/**
 * Replay a sequence of cards.
 * 
 * <p>
 * This class contains the information (list of tricks) necessary to keep track
 * of state of cards
 */
public class CardSequenceReplayer {

	public final List<Trick> tricks;

	public final GameState2 original;

	/** position up to which cards are replayed */
	public int index;

	public final int total;

	public GameState2 replayState;

	/**
	 * @param original
	 * @param tricks
	 */
	public CardSequenceReplayer(GameState2 original, List<Trick> tricks) {
		this.tricks = tricks;
		// Total number of cards across all tricks. Three tricks with 2 cards in the last give
		// 2*4+2 = 10. An empty list throws at get(-1).
		int tricksIndex = tricks.size() - 1;
		total = tricksIndex * 4 + tricks.get(tricksIndex).size();
		this.original = original;
	}

	/**
	 * replays from the original state up to {@link #index}
	 */
	public final void replay() {
		// Each replay starts again from the original's state.
		this.replayState = original.copy();
		if (tricks.size() > 0) {
			for (int i = getPosition(); i < index; i = getPosition()) {
				// A full trick is advanced before the next card is played.
				if (((AbstractCardPlay) replayState).isTrickFull()) {
					((AbstractCardPlay) replayState).advanceTrick();
				}
				int tricksIndex = ((AbstractCardPlay) replayState).tricks.size();
				int cardIndex = ((AbstractCardPlay) replayState).currentTrick.size();
				// The next card sits in the trick at the number of completed tricks, at the
				// current trick's size.
				Card c = tricks.get(tricksIndex).get(cardIndex);
				replayState.playCard(c);
			}
		}
	}

	/**
	 * Two completed tricks and 1 card in play give 9. Throws NullPointerException once play is
	 * complete.
	 */
	public final int getPosition() {
		return ((AbstractCardPlay) replayState).tricks.size() * 4
				+ ((AbstractCardPlay) replayState).currentTrick.size();
	}

	/**
	 * 
	 * @return whether there are more cards to replay
	 */
	public boolean hasMore() {
		// With index 9 and total 10: 3*4-4 = 8 < 10 and 9 < 10, so the result is true.
		final boolean ret = (index / 4 + 1) * 4 - 4 < total && index < total;
		return ret;
	}

}
