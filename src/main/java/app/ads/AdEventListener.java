/*
 * Binder-capable callback interface for ad open, close, load and request events.
 */
package app.ads;

import android.os.IInterface;

public interface AdEventListener extends IInterface {

    void onAdClosed();

    void onAdOpened();

    void onAdLoaded();

    void onAdRequest(AdEventInfo entry);
}
