/*
 * Toggle-group callback that holds a time picker view and ignores every check change.
 */
package ui.timepicker;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.timepicker.TimePickerView;

public class TimePickerButtonListener implements MaterialButtonToggleGroup.e_2 {
    public final TimePickerView view;

    public TimePickerButtonListener(TimePickerView view) {
        this.view = view;
    }

    /**
     * Check changes arrive here, but neither the group nor the view is touched.
     */
    @Override
    public void a(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Nothing to do.
    }
}
