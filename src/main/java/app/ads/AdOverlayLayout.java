/*
 * Builds a frame that wraps an ad view and keeps that view pinned to the top of the window while
 * the frame itself scrolls or is laid out again. createOverlay sizes the frame from the first
 * overlay size scaled by screen density. It then adds the wrapped view and registers the frame as
 * its own scroll and layout listener. Last, it stacks a RelativeLayout on top holding optional
 * header and footer text rows read from the response's overlay JSON. Both listener callbacks read
 * the frame's window position and shift the child up by that offset.
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import services.ServiceRegistry;

public final class AdOverlayLayout extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener {
    public final Context context;
    public View child;

    public AdOverlayLayout(Context context) {
        super(context);
        this.context = context;
    }

    public static AdOverlayLayout createOverlay(Context context, View view, AdResponseInfo response) {
        AdOverlayLayout overlay = new AdOverlayLayout(context);
        // When overlaySizes is empty, or resources or metrics are null, no layout params are set
        // here and the parent decides the size. Example: 320x50 at density 2.0 becomes 640x100 px,
        // with fractions truncated by the int cast.
        if (!response.overlaySizes.isEmpty()) {
            final Resources resources = overlay.context.getResources();
            if (resources != null) {
                final DisplayMetrics metrics = resources.getDisplayMetrics();
                if (metrics != null) {
                    AdDimensions size = response.overlaySizes.get(0);
                    overlay.setLayoutParams(new LayoutParams((int)(size.width * metrics.density), (int)(size.height * metrics.density)));
                }
            }
        }

        // child must be set before the listeners are registered, because both callbacks
        // dereference it.
        overlay.child = view;
        overlay.addView(view);
        ServiceRegistry app = ServiceRegistry.INSTANCE;
        ViewTreeHelper helper = app.viewTreeHelper;
        ViewTreeHelper.registerScrollListener(overlay, overlay);
        ViewTreeHelper secondHelper = app.viewTreeHelper;
        ViewTreeHelper.registerLayoutListener(overlay, overlay);
        JSONObject jso = response.overlayConfig;
        // This layout is added after the ad view, so the header and footer rows draw above it.
        RelativeLayout rl = new RelativeLayout(overlay.context);
        JSONObject header;
        if ((header = jso.optJSONObject("header")) != null) {
            overlay.addTextRow(header, rl, RelativeLayout.ALIGN_PARENT_TOP);
        }
        JSONObject footer;
        if ((footer = jso.optJSONObject("footer")) != null) {
            overlay.addTextRow(footer, rl, RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        overlay.addView(rl);
        return overlay;
    }

    /**
     * Adds a full-width, white-on-black, centered text row anchored by direction, a RelativeLayout
     * rule such as ALIGN_PARENT_TOP. Missing keys fall back to empty text, size 11, 0dp padding
     * and 15dp height. Fractional dp values are truncated by the int cast before conversion.
     */
    public final void addTextRow(JSONObject content, RelativeLayout layout, int direction) {
        Context context = this.context;
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setText(content.optString("text", ""));
        text.setTextSize((float)content.optDouble("text_size", 11));
        DisplayUtils displayUtils = ClientServices.INSTANCE.displayUtils;
        int padding = DisplayUtils.dpToPx(this.context, (int) content.optDouble("padding", 0));
        text.setPadding(0, padding, 0, padding);

        int height = DisplayUtils.dpToPx(this.context, (int) content.optDouble("height", 15));

        // -1 is MATCH_PARENT, so the row spans the full width.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, height);
        rlp.addRule(direction);
        layout.addView(text, rlp);
    }

    @Override
    public final void onGlobalLayout() {
        // Example: if the frame sits 300 px down the window, the child moves to y=-300 inside the
        // frame, which keeps it at the window's top edge.
        int[] xy = new int[2];
        this.getLocationInWindow(xy);
        child.setY(-xy[1]);
    }

    @Override
    public final void onScrollChanged() {
        // Repeats the onGlobalLayout adjustment on every scroll so the child keeps pace with the
        // frame.
        int[] xy = new int[2];
        this.getLocationInWindow(xy);
        child.setY(-xy[1]);
    }
}
