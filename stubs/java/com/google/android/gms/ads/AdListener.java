/* Stand-in for the ad service's AdListener (ads are not served here): told when an interstitial closes. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
