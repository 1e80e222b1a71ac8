/*
 * One-shot pre-draw hook that sets a clock face's text radius once the face is shown, then passes
 * the same value to its hand view and redraws it.
 */
package ui.timepicker;

import android.view.ViewTreeObserver;

import com.google.android.material.timepicker.ClockFaceView;
import com.google.android.material.timepicker.ClockHandView;

public class ClockLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    public final ClockFaceView clockFace;

    public ClockLayoutListener(ClockFaceView clockFace) {
        this.clockFace = clockFace;
    }

    @Override
    public boolean onPreDraw() {
        // While hidden the listener stays registered and lets drawing go on, retrying at the next
        // pre-draw.
        if (!clockFace.isShown()) {
            return true;
        }

        clockFace.getViewTreeObserver().removeOnPreDrawListener(this);
        // Half the face height minus I.s and P: a height of 256 with I.s 24 and P 8 gives 128 - 24
        // - 8 = 96.
        int clockFaceTextCenterRadius =
                clockFace.getHeight() / 2 - clockFace.I.s - clockFace.P;
        // Only a changed value triggers s() and a hand redraw.
        if (clockFaceTextCenterRadius != clockFace.G) {
            clockFace.G = clockFaceTextCenterRadius;
            clockFace.s();
            final ClockHandView handView = clockFace.I;
            handView.A = clockFace.G;
            handView.invalidate();
        }
        return true;
    }
}
