/*
 * A horizontal bar, inflated from a layout, that passes taps on its three word buttons to optional
 * listeners and shows a title. Each setter stores a listener and shows its button. refresh works
 * out all three visibilities again from which listeners are set, which undoes hideNextButton or
 * enableBackButton. onClick finds the tapped button by comparing views.
 */
package com.jalvomex.gallerynew.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appguru.love.jalvomex.R;

/**
 * The bar at the top of every screen: back, title, close and next, each shown as a word. A button
 * shows once its listener is set; the setters return this view so that they can be chained.
 */
public class ToolbarView extends LinearLayout implements View.OnClickListener {

    public interface BackListener {
        void onBackClicked();
    }

    public interface NextListener {
        void onNextClicked();
    }

    public interface CloseListener {
        void onCloseClicked();
    }

    /**
     * Null until the matching setter runs; onClick then ignores taps on that button.
     */
    private BackListener backListener;
    private NextListener nextListener;
    private CloseListener closeListener;
    private TextView backButton;
    private TextView titleText;
    private TextView closeButton;
    private TextView nextButton;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // attachToRoot is true, so the layout's children are added straight into this LinearLayout
        // and the findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        backButton = findViewById(R.id.toolbar_back);
        titleText = findViewById(R.id.toolbar_title);
        closeButton = findViewById(R.id.toolbar_close);
        nextButton = findViewById(R.id.toolbar_next);
        // This view is the one click listener for all three buttons; titleText gets none.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public ToolbarView setBackListener(BackListener listener) {
        backListener = listener;
        // A null listener still shows the button, but taps on it then do nothing, and a later
        // refresh hides it.
        backButton.setVisibility(VISIBLE);
        return this;
    }

    public ToolbarView setNextListener(NextListener listener) {
        nextListener = listener;
        nextButton.setVisibility(VISIBLE);
        return this;
    }

    public ToolbarView setCloseListener(CloseListener listener) {
        closeListener = listener;
        closeButton.setVisibility(VISIBLE);
        return this;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Shows again each button that has a listener.
     */
    public void refresh() {
        // A button without a listener becomes GONE, and one with a listener reappears, so a next
        // button hidden by hideNextButton shows again here if nextListener is set.
        backButton.setVisibility(backListener != null ? VISIBLE : GONE);
        closeButton.setVisibility(closeListener != null ? VISIBLE : GONE);
        nextButton.setVisibility(nextListener != null ? VISIBLE : GONE);
    }

    public void hideNextButton() {
        // nextListener is kept, so a later refresh or setNextListener shows the button again.
        nextButton.setVisibility(GONE);
    }

    public void enableBackButton() {
        // Shows back without setting a listener; if none is set, taps do nothing and refresh hides
        // it again.
        backButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The null checks keep a button that is shown without a listener from calling through
        // null.
        if (v == backButton && backListener != null) {
            backListener.onBackClicked();
        } else if (v == closeButton && closeListener != null) {
            closeListener.onCloseClicked();
        } else if (v == nextButton && nextListener != null) {
            nextListener.onNextClicked();
        }
    }
}
