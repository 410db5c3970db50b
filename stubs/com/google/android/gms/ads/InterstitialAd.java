/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial ad that never loads.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
