// Stand-in for the Google Mobile Ads SDK's full-screen ad callback (the SDK is not served): the
// three calls the interstitial callback overrides.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
