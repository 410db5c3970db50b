/*
 * Stand-in for the UniversalVideoView player library, which no registry here serves: a plain
 * android.widget.VideoView under the names the screens call.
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

    /** start */
    public void a() {
        start();
    }

    /** pause */
    public void b() {
        pause();
    }

    /** isPlaying */
    public boolean c() {
        return isPlaying();
    }

    /** stop */
    public void e() {
        stopPlayback();
    }

    /** seek */
    public void a(int position) {
        seekTo(position);
    }
}
