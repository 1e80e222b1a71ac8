/*
 * Constraint layout that arranges its children evenly on a circle around the child with id
 * circle_center, over a white circular background. The radius comes from a styled attribute;
 * children tagged "skip" and the center child are left off the ring. Adding or removing a child
 * posts one relayout through the view's handler, and finishing inflation lays out directly.
 */
package ui.timepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.c_2;

import com.briteren.android.twentynine.R;

import shape.RelativeCorner;
import shape.ShapeModel;
import shape.ShapedDrawable;

import styleable.CompoundButtonStyleable;

public class RadialViewGroup extends ConstraintLayout {
    /**
     * Radius in pixels for the circle constraints, read from the first styled attribute and 0 when
     * unset.
     */
    public int centerCircleSize;
    public ShapedDrawable background;
    /**
     * One shared runnable, so a pending relayout can be cancelled and posted again as a single
     * pass.
     */
    public final Runnable updateRunnable;
    public RadialViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadialViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        background = new ShapedDrawable();
        // round all four corners by half of the size, giving a circle
        RelativeCorner cornerSize = new RelativeCorner(0.5f);
        ShapeModel.Builder builder = new ShapeModel.Builder(background.drawableState.shapeModel);
        builder.topLeftCorner = cornerSize;
        builder.topRightCorner = cornerSize;
        builder.bottomRightCorner = cornerSize;
        builder.bottomLeftCorner = cornerSize;
        background.drawableState.shapeModel = builder.build();
        background.invalidateSelf();
        background.setFillColor(ColorStateList.valueOf(Color.WHITE));
        setBackground(background);
        // Only index 0 of RADIAL_VIEW_GROUP is read, and the array is recycled at the end of the
        // constructor.
        TypedArray a = context.obtainStyledAttributes(attrs,
                CompoundButtonStyleable.RADIAL_VIEW_GROUP, defStyleAttr, 0);
        centerCircleSize = a.getDimensionPixelSize(0, 0);
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                layoutChildren();
            }
        };
        a.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Circle constraints are keyed by view id, so a child without one gets a generated id.
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }
        // Removing before posting merges several adds into one layoutChildren call; a view not yet
        // attached has no handler, so nothing is posted.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
            handler.post(updateRunnable);
        }
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children added during inflation could not post a relayout, so they are placed here
        // directly.
        layoutChildren();
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
            handler.post(updateRunnable);
        }
    }

    public void layoutChildren() {
        final int visibleCount = getChildCount();
        // Starts at 1 for the center child and adds one per skipped child, so visibleCount - count
        // is the number of children on the ring.
        int count = 1;
        for (int i = 0; i < visibleCount; i++) {
            if ("skip".equals(getChildAt(i).getTag())) {
                count++;
            }
        }
        c_2 constraintSet = new c_2();
        constraintSet.c(this);
        float rotation = 0;
        for (int i = 0; i < visibleCount; i++) {
            View view = getChildAt(i);
            if (view.getId() == R.id.circle_center || "skip".equals(view.getTag())) {
                continue;
            }
            int id = view.getId();
            // place the child on a circle around the center view
            if (!constraintSet.c.containsKey(id)) {
                constraintSet.c.put(id, new c_2.a_2());
            }
            c_2.b_2 layout = constraintSet.c.get(id).d;
            // z_3, A and B take the center id, the radius and the running angle.
            layout.z_3 = R.id.circle_center;
            layout.A = centerCircleSize;
            layout.B = rotation;
            // Each ring child gets an equal share of 360 degrees: 13 children with no skips sit
            // 360 / 12 = 30 degrees apart, starting at 0.
            rotation += (360f / (visibleCount - count));
        }
        constraintSet.b(this, true);
        // After the set is applied, the stored constraint set is cleared and a new layout pass
        // requested.
        setConstraintSet(null);
        requestLayout();
    }
    @Override
    public void setBackgroundColor(int color) {
        background.setFillColor(ColorStateList.valueOf(color));
    }
}
