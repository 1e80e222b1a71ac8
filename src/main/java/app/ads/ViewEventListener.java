/*
 * Event handler that casts the target to AdViewHost and, if the host has an overlay controller,
 * notifies it; the map is ignored.
 */
package app.ads;

import java.util.Map;

public final class ViewEventListener implements EventHandler {

	@Override
	public final void onEvent(Object target, Map map) {
		AdViewHost view = (AdViewHost) target;

		OverlayController controller = view.getOverlayController();
		if (controller != null) {
			controller.notifyEvent();
		}
	}
}
