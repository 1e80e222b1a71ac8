/*
 * Binder stub that unmarshals app-event transactions and forwards their two strings to an
 * AppEventHandler; direct local calls reach the same handler.
 */
package app.ads;

import android.os.Parcel;

import listeners.AppEventHandler;

public final class AppEventListenerStub extends BinderStub implements AppEventReceiver {

	@Override
	public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		// Only code 1 is handled, and its two strings are read in the order they were written. Any
		// other code returns false and is left unhandled.
		if (code == 1) {
			String s = data.readString();
			String s2 = data.readString();
			listener.onAppEvent(s, s2);
			reply.writeNoException();
			return true;
		}
		return false;
	}

	@Override
	public final void onAppEvent(String s, String s2) {
		listener.onAppEvent(s, s2);
	}

	public AppEventListenerStub(AppEventHandler listenerImpl) {
		super("com.google.android.gms.ads.internal.client.IAppEventListener");
		listener = listenerImpl;
	}

	public static final int TRANSACTION_onAppEvent = 1;

	public final AppEventHandler listener;
}
