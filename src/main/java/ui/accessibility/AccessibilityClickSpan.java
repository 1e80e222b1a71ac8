/*
 * Clickable text span that, on click, ignores the view and performs its stored action on the
 * listener's nodeInfo, passing its span id in a Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID.
 */
package ui.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickSpan extends ClickableSpan {

    public final int spanId;

    public final AccessibilityActionHost listener;

    public final int actionId;

    public AccessibilityClickSpan(int spanId, AccessibilityActionHost listener, int actionId) {
        this.spanId = spanId;
        this.listener = listener;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        this.listener.nodeInfo.performAction(this.actionId, bundle);
    }
}
