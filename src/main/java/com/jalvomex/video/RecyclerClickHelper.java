/*
 * Gives each child view of a RecyclerView the same click listener as it attaches, maps the tapped
 * view to its adapter position and calls the one listener set through setListener. The constructor
 * registers the attach hook, so the object attach returns only needs setListener; taps before that
 * are ignored.
 */
package com.jalvomex.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns a tap on a RecyclerView cell into onItemClick(recyclerView, position, view).
 */
public class RecyclerClickHelper {

    public interface RecyclerClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    private RecyclerClickListener listener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // NO_POSITION comes back for a view with no known adapter position, such as one
                // being removed; such taps are dropped.
                int position = recyclerView.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(recyclerView, position, v);
                }
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Set again on each attach, so recycled cells get it too; it replaces any
                    // click listener the adapter set on the cell.
                    view.setOnClickListener(onClickListener);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private RecyclerClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static RecyclerClickHelper attach(RecyclerView recyclerView) {
        return new RecyclerClickHelper(recyclerView);
    }

    public RecyclerClickHelper setListener(RecyclerClickListener listener) {
        this.listener = listener;
        return this;
    }
}
