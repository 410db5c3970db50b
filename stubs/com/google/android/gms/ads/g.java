/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial ad: a(String) sets the unit id, a(a_2) the listener, a(c_2) loads, a() tells
 * whether one is loaded (never), b() shows it.
 */
public class g {
    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
    }

    public void a(c_2 request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
