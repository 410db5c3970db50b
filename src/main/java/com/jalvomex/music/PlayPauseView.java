package com.jalvomex.music;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.appguru.love.jalvomex.R;

/**
 * The music bar's play / pause button: shows the word "Play" or "Pause" on its own colour.
 * It starts in the play state.
 */
public class PlayPauseView extends AppCompatTextView {

    public PlayPauseView(Context context) {
        super(context);
        showPlayIcon();
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPlayIcon();
    }

    public PlayPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showPlayIcon();
    }

    public void showPlayIcon() {
        setText(R.string.play);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    public void showPauseIcon() {
        setText(R.string.pause);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }
}
