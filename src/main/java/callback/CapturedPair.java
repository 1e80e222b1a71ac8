package callback;

import app.ui2.ContinuePromptFragment;

/**
 * The continue prompt's listener: the game fragment and the task to run once the player continues.
 */
public final class CapturedPair implements ContinuePromptFragment.ContinueListener {

    public final Object first;
    public final Object second;

    public CapturedPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
