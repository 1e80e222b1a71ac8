/*
 * Card-play state where players take turns. getTurnIndex asks the card play for the player to
 * move, which may be null. Its snapshot fills every play field in the view: tally, current trick,
 * player to move, playable cards, played tricks and trick counts. The winNext and loseNext names
 * are stored, but nothing shown here reads them.
 */
package gamestate;

import java.util.List;

import app.cards.CardSet;
import app.cards.Trick;

import app.engine.AbstractCardPlay;
import engine.GameContext;
import app.engine.GameState2;
import engine.StateSnapshot;

public class PlayState extends GameState {

    public final String winNext;
    public final String loseNext;

    public PlayState(GameContext context, String winNext, String loseNext) {
        super(context);
        this.winNext = winNext;
        this.loseNext = loseNext;
    }


    @Override
    public Integer getTurnIndex() {
        AbstractCardPlay play = (AbstractCardPlay) context.getCycle();
        // Null when no player is to move, matching the base class default.
        return play.getPlayerToMoveOrNull();
    }

    @Override
    public String getStateName() {
        return "PLAY_STATE";
    }


    public static class Snapshot extends StateSnapshot {

        public final app.engine.GameState.HandPair tally;
        public final Trick currentTrick;
        /**
         * A primitive int, so a snapshot always names a player to move, unlike getTurnIndex.
         */
        public final int turnIndex;

        public final CardSet cards;
        public final List<Trick> playedTricks;
        public final List<Integer> points;
        public final List<Integer> counts;

        public final List<Trick> tricks;

        public Snapshot(app.engine.GameState.HandPair tally, Trick currentTrick, int turnIndex, CardSet cardSet,
                List<Trick> playedTricks, List<Integer> points, List<Integer> counts, List<Trick> tricks) {
            super("PLAY_STATE");

            this.tally = tally;
            this.currentTrick = currentTrick;
            this.turnIndex = turnIndex;

            this.cards = cardSet;
            this.playedTricks = playedTricks;
            this.points = points;
            this.counts = counts;

            this.tricks = tricks;
        }

        @Override
        public void apply(app.engine.GameState g) {
            g.handPair = this.tally;
            g.currentTrick = this.currentTrick;

            // Both the played tricks and the trick list with the current trick are stored, because
            // the view keeps them in separate fields.
            g.tricksWithCurrent = this.tricks;

            g.playerToMove = this.turnIndex;

            g.playableCards = this.cards;

            g.tricks = this.playedTricks;
            g.trickScores = this.points;
            g.trickCounts = this.counts;

        }
    }


}
