/*
 * Turns an IBinder into a ViewHolderCreatorProxy, reusing a local implementation when the binder
 * already provides one; the base class is given the creator class name.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class NativeViewHolderCreator extends remote.BinderObjectCreator {

	public NativeViewHolderCreator() {
		super("com.google.android.gms.ads.NativeAdViewHolderDelegateCreatorImpl");
	}

	@Override
	public final Object fromBinder(IBinder iBinder) {
		ViewHolderCreatorProxy creator = null;
		if (iBinder == null) {
			return null;
		} else {
			// queryLocalInterface yields an object only when the binder's implementation lives in
			// this process; otherwise the binder is wrapped in a new proxy.
			IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegateCreator");
			if (iInterface instanceof ViewHolderCreatorProxy) {
				creator = (ViewHolderCreatorProxy) iInterface;
			} else {
				creator = new ViewHolderCreatorProxy(iBinder);
			}
			return creator;
		}
	}
}
