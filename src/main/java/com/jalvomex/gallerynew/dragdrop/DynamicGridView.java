package com.jalvomex.gallerynew.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView whose items can be dragged to new places in edit mode. Its adapter must be a
 * DragAdapter: while an item is dragged over another one, the two swap places.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onStopEditMode();
    }

    private OnDragListener dragListener;
    private OnDropListener dropListener;
    private boolean editMode = false;
    // Current position of the dragged item, INVALID_POSITION when nothing is dragged.
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        this.dropListener = listener;
    }

    /**
     * The next touch on an item starts dragging it.
     */
    public void startEditMode() {
        editMode = true;
    }

    /**
     * Starts dragging the item at position right away (used from a long click, while the finger
     * is still down).
     */
    public void startEditMode(int position) {
        editMode = true;
        startDrag(position);
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    public boolean isEditMode() {
        return editMode;
    }

    private void startDrag(int position) {
        dragPosition = position;
        if (position != INVALID_POSITION && dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(pointToPosition((int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION) {
                    int target = pointToPosition((int) event.getX(), (int) event.getY());
                    if (target != INVALID_POSITION && target != dragPosition) {
                        int oldPosition = dragPosition;
                        ((DragAdapter) getAdapter()).swap(oldPosition, target);
                        dragPosition = target;
                        if (dragListener != null) {
                            dragListener.onDragPositionsChanged(oldPosition, target);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPosition != INVALID_POSITION) {
                    dragPosition = INVALID_POSITION;
                    if (dropListener != null) {
                        dropListener.onStopEditMode();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
