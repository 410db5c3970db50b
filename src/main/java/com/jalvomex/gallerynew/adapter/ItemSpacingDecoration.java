package com.jalvomex.gallerynew.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a horizontal list: space between neighbouring items, edge before the first and
 * after the last.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int edge;

    public ItemSpacingDecoration(int space, int edge) {
        this.space = space;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? edge : space;
        outRect.right = position == state.getItemCount() - 1 ? edge : 0;
    }
}
