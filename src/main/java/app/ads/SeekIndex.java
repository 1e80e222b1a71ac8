/*
 * Holds a target class, two card game listeners, segment and tag sizes, and the preferences
 * activity class, all set by the constructor. The class has no behaviour apart from a private
 * generic rethrow helper.
 */
package app.ads;

import app.ui2.CardGameListener;
import app.ui2.GameApplication;

import com.briteren.android.cards.preferences.MainPreferencesActivity;

import java.util.Objects;

public class SeekIndex {
    public final Object keyType;
    public Object offsets;
    public int tagSize;
    public Object primaryKey;
    public final int segmentSize;
    public Object flags;

    public SeekIndex(Class targetClass, CardGameListener listener, CardGameListener otherListener, int segmentSize, int tagSize) {
        // Throws NullPointerException when the application instance is not yet set, so construct
        // only after it exists.
        Objects.requireNonNull(GameApplication.instance);
        flags = MainPreferencesActivity.class;
        offsets = targetClass;
        keyType = listener;
        primaryKey = otherListener;
        this.segmentSize = segmentSize;
        this.tagSize = tagSize;
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
