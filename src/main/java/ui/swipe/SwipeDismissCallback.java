/*
 * View command that moves a view sideways by its full width and makes it transparent, but only
 * when behavior.s accepts the view. It returns true if it acted and false otherwise.
 */
package ui.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import views.PropertyAnimator;
import views.ViewUtils;

import ui.accessibility.ViewCommand;

public class SwipeDismissCallback implements ViewCommand {

    public final SwipeDismissBehavior behavior;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
    }

    @Override
    public boolean perform(View view, Arguments args) {
        if (behavior.s(view)) {
            WeakHashMap<View, PropertyAnimator> weakHashMap = ViewUtils.animators;
            final boolean isRtl = view.getLayoutDirection() == 1;
            // The shift goes left when direction is 0 in right-to-left layout, or 1 in
            // left-to-right layout. Every other case shifts right. For example, a 300-pixel-wide
            // view with c equal to 1 in left-to-right layout moves by -300.
            final int direction = behavior.c;
            boolean offsetLeft = false;
            if (direction == 0) {
                if (isRtl) {
                    offsetLeft = true;
                }
            } else if (direction == 1) {
                if (!isRtl) {
                    offsetLeft = true;
                }
            }
            int width = view.getWidth();
            if (offsetLeft) {
                width = -width;
            }
            ViewUtils.offsetLeftAndRight(view, width);
            view.setAlpha(0f);
            return true;
        }
        return false;
    }
}
