/*
 * Accessibility delegate for the tick views of a clock face. It fills node info through the
 * platform delegate, orders each tick after the one before it for traversal, and reports each tick
 * as an item of a single-row collection.
 */
package ui.timepicker;

import android.os.Build;
import android.view.View;

import com.google.android.material.timepicker.ClockFaceView;
import com.briteren.android.twentynine.R;

import ui.accessibility.AccessibilityActionHost;
import compat.AccessibilityDelegateWrapper;

public class ClockTickAccessibilityDelegate extends AccessibilityDelegateWrapper {

    public final ClockFaceView clockFace;

    public ClockTickAccessibilityDelegate(ClockFaceView clockFace) {
        this.clockFace = clockFace;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityActionHost info) {
        platformDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        // The index is read from the view's material_value_index tag and also serves as the
        // collection column.
        final int position = (int) host.getTag(R.id.material_value_index);
        // Index 0 has no predecessor, so its traversal order is left as is.
        if (position > 0) {
            final View previousView = clockFace.L.get(position - 1);
            // setTraversalAfter exists from API 22, so older devices keep the default order.
            if (Build.VERSION.SDK_INT >= 22) {
                info.nodeInfo.setTraversalAfter(previousView);
            }
        }
        // All ticks share row 0; the column and selected state come from this host.
        info.setCollectionItemInfo(
                AccessibilityActionHost.CollectionItemInfo.obtain(
                        /* rowIndex=*/ 0,
                        /* rowSpan=*/ 1,
                        /* columnIndex=*/ position,
                        /* columnSpan=*/ 1,
                        /* heading=*/ false,
                        /* selected=*/ host.isSelected()));
    }
}
