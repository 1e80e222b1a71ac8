/*
 * Binder interface through which a CallbackData object is delivered to a listener.
 */
package app.ads;

import android.os.IInterface;

public interface AdCallbackListener extends IInterface {
	void notifyCallback(CallbackData data);
}
