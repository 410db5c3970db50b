/*
 * Stand-in for the UniversalVideoView player library, which no registry here serves: a plain
 * android.widget.VideoView with the library's media controller setter.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private UniversalMediaController mediaController;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
    }
}
