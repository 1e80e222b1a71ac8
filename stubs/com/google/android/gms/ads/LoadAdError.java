// Stand-in for the Google Mobile Ads SDK's load error (the SDK is not served): its message only.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
