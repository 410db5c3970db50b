/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
 */
package com.google.android.gms.ads;

/**
 * The listener of InterstitialAd. Never called, since no ad loads.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
