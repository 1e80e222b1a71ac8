// Stand-in for the Google Mobile Ads SDK's AdMob adapter class (the SDK is not served): only its
// name, which keys the request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
