// Stand-in for the Google Mobile Ads SDK's ad request and its builder (the SDK is not served). It
// holds nothing, since the stand-in loads no ads.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
