/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner that stays empty, and so takes no room in a layout.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad loads. */
    public void loadAd(AdRequest request) {
    }
}
