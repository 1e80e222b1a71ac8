package app.state;

import app.engine.GameEngine;

/**
 * Holds the game whose state and scores the achievement checks read.
 */
public class PlayLogFormatter {

    public final GameEngine game;

    public PlayLogFormatter(GameEngine game) {
        this.game = game;
    }
}
