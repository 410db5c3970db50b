/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
 */
package com.google.android.gms.ads;

/**
 * An ad request; `new c_2.a().a()` builds one.
 */
public class c_2 {

    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
