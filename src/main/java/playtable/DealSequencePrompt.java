package playtable;

import android.content.Context;

import app.engine.GameEngine;

/**
 * The deal-sequence dialog of a new game: the number entered (or the proposed one) becomes the
 * game's deal sequence id, then the game starts.
 */
public class DealSequencePrompt {

    public final Context context;
    public final GameEngine game;
    public final Runnable onStart;

    public DealSequencePrompt(Context context, GameEngine game, Runnable onStart) {
        this.context = context;
        this.game = game;
        this.onStart = onStart;
    }

    public void start(String text, long proposed) {
        long id;
        try {
            id = Math.abs(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            id = proposed;
        }
        game.setDealSequenceId(id);
        onStart.run();
    }
}
