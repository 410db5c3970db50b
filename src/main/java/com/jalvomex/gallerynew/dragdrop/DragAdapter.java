package com.jalvomex.gallerynew.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appguru.love.jalvomex.R;
import com.jalvomex.activities.SortAndEditActivity;
import com.jalvomex.media.BitmapLoader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Square thumbnails of image files for DynamicGridView. Keeps its own copy of the paths, so the
 * grid can reorder it while dragging; in edit mode each item shows a delete icon.
 */
public class DragAdapter extends BaseAdapter {
    private final Context context;
    private final int itemWidth;
    private final ArrayList<String> items = new ArrayList<>();
    private boolean editMode = false;
    // Decoded thumbnails by path; emptied by refreshItems so that edited files are decoded again.
    private final LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * columns is the grid's column count; the grid itself is given it, items only need itemWidth.
     */
    public DragAdapter(Context context, ArrayList<String> paths, int columns, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
        setItems(paths);
    }

    public void setItems(ArrayList<String> paths) {
        items.clear();
        items.addAll(paths);
    }

    /**
     * Takes the paths and decodes every image again, then redraws.
     */
    public void refreshItems(ArrayList<String> paths) {
        setItems(paths);
        thumbnails.evictAll();
        notifyDataSetChanged();
    }

    /**
     * Swaps two items of the adapter's copy and redraws.
     */
    public void swap(int from, int to) {
        Collections.swap(items, from, to);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drag_photo, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }
        ImageView image = convertView.findViewById(R.id.imgThumb);
        ImageView delete = convertView.findViewById(R.id.imgDelete);
        image.setImageBitmap(getThumbnail(items.get(position)));
        delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SortAndEditActivity) context).removeImage(position);
            }
        });
        return convertView;
    }

    private Bitmap getThumbnail(String path) {
        Bitmap bitmap = thumbnails.get(path);
        if (bitmap == null) {
            bitmap = BitmapLoader.loadSampled(path, itemWidth);
            if (bitmap != null) {
                thumbnails.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
