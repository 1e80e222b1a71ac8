/*
 * Wraps another timeline and marks every window and period it fills in as a placeholder. The
 * lookup itself is delegated to the wrapped timeline, and the caller's object is returned after it
 * is filled in.
 */
package app.ads;

public final class PlaceholderTimeline extends WrappingTimeline {

    public PlaceholderTimeline(MediaTimeline origin) {
        super(origin);
    }

    @Override
    public final TimelineWindow getWindow(int index, TimelineWindow window, long duration) {
        timeline.getWindow(index, window, duration);
        window.placeholder = true;
        return window;
    }

    @Override
    public final TimelinePeriod getPeriod(int pos, TimelinePeriod window, boolean setIds) {
        timeline.getPeriod(pos, window, setIds);
        window.placeholder = true;
        return window;
    }
}
