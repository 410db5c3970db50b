/*
 * Stand-in for the UniversalVideoView player library's controller: a plain view with no controls.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
