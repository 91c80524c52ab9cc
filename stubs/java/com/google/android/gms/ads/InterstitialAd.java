/*
 * Stand-in for the ad service's interstitial (ads are not served here): loadAd makes it loaded at
 * once, and show() marks it shown and closes it again, telling the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;
    public int shownCount;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here, while the real class throws if loadAd runs without one.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        shownCount++;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
