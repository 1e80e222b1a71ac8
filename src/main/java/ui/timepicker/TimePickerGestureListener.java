/*
 * Gesture listener bound to a time picker view whose only override leaves double taps to the
 * default handling.
 */
package ui.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.material.timepicker.TimePickerView;

public class TimePickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TimePickerView view;

    public TimePickerGestureListener(TimePickerView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // SimpleOnGestureListener returns false by default, so double taps are not consumed here.
        boolean handled = super.onDoubleTap(e);
        return handled;
    }
}
