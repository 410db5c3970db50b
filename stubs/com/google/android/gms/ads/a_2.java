/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
 */
package com.google.android.gms.ads;

/**
 * The listener of `g`: a() loaded, a(int) failed to load, c() closed. Never called, since no ad loads.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }
}
