// Stand-in for the Google Mobile Ads SDK's start-up call (the SDK is not served). It loads no ads
// and reaches no network: it only tells the listener that start-up is over.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, h4.c_2 listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        listener.a(new h4.b_2());
    }
}
