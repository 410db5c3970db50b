/*
 * When its view is created, the fragment sets up a three-column grid and loads every image on the
 * device. loadImages can later narrow the grid to bucket ids; it records them in filter and sets
 * loaded only when no filter was given. Cells are marked from selection, whose add, remove and
 * clear each redraw the whole grid. A click goes through onImageClicked: a new image is added to
 * selection here and then passed to PickImageActivity, while removing one is left to the activity.
 */
package com.jalvomex.gallerynew.fragment;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appguru.love.jalvomex.R;
import com.bumptech.glide.Glide;
import com.jalvomex.activities.PickImageActivity;
import com.jalvomex.gallerynew.model.GalleryImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gallery tab of PickImageActivity: a grid of the device's images (MediaStore.Images). Tapping an
 * image selects it or, when already selected, removes it through the activity.
 */
public class ImageRepository extends Fragment {

    private static final int COLUMNS = 3;

    /**
     * Public, so the activity can read and change the selection. filter's list is set only by
     * loadImages, through the private field.
     */
    public final Selection selection = new Selection();
    public final Filter filter = new Filter();

    private final ImageAdapter adapter = new ImageAdapter();
    private boolean loaded = false;

    /**
     * The selected images. Every change redraws the grid's selected marks.
     */
    public class Selection {
        /**
         * contains and remove go through ArrayList, which compares with GalleryImage's equals.
         */
        private final ArrayList<GalleryImage> items = new ArrayList<>();

        public List<GalleryImage> getItems() {
            // Returns the live list, not a copy; changes made through it skip the redraw that add,
            // remove and clear do.
            return items;
        }

        public boolean contains(GalleryImage image) {
            return items.contains(image);
        }

        public void add(GalleryImage image) {
            items.add(image);
            adapter.notifyDataSetChanged();
        }

        public void remove(GalleryImage image) {
            items.remove(image);
            adapter.notifyDataSetChanged();
        }

        public void clear() {
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The bucket (folder) ids the grid is limited to; enabled while a list is set.
     */
    public static class Filter {
        private List<String> bucketIds;

        public boolean isEnabled() {
            // A non-null list counts as enabled even when it is empty.
            return bucketIds != null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_repository, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.rv_gallery_images);
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        grid.setAdapter(adapter);
        // Runs on every view creation, so coming back to the fragment reloads the full, unfiltered
        // list.
        loadImages(null);
    }

    /**
     * True once the grid holds every image of the device (the last load had no filter).
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Loads the images of the given bucket ids into the grid, newest first; null loads every image
     * of the device.
     */
    public void loadImages(List<String> bucketIds) {
        filter.bucketIds = bucketIds;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String where = null;
        String[] whereArgs = null;
        if (bucketIds != null) {
            // Builds one placeholder per id, so three ids give "?,?,?" and BUCKET_ID IN (?,?,?).
            // The ids are bound as arguments instead of being pasted into the SQL.
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < bucketIds.size(); i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            where = MediaStore.Images.Media.BUCKET_ID + " IN (" + marks + ")";
            whereArgs = bucketIds.toArray(new String[0]);
        }

        ArrayList<GalleryImage> images = new ArrayList<>();
        // query returns null when no provider answers.
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, whereArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With a null cursor the grid is still given an empty list, so it shows no images.
        if (cursor != null) {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                images.add(new GalleryImage(cursor.getLong(idColumn), cursor.getString(pathColumn)));
            }
            cursor.close();
        }
        // The adapter keeps this list without copying it and redraws.
        adapter.setItems(images);
        // A filtered load leaves loaded false even when it finds images.
        loaded = bucketIds == null;
    }

    private void onImageClicked(GalleryImage image) {
        PickImageActivity activity = (PickImageActivity) getActivity();
        if (selection.contains(image)) {
            // The activity removes it from the selection and refreshes the count.
            activity.removeSelectedImage(image);
        } else {
            // Added first: refreshSelectedCount reads the selection.
            selection.add(image);
            activity.addSelectedImage(image);
            activity.refreshSelectedCount();
        }
    }

    class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        private ArrayList<GalleryImage> items = new ArrayList<>();

        void setItems(ArrayList<GalleryImage> images) {
            items = images;
            notifyDataSetChanged();
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gallery_image, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            GalleryImage image = items.get(position);
            // The holder remembers the bound image, so a click on a recycled cell reports the
            // image it shows now.
            holder.image = image;
            Glide.with(holder.itemView.getContext()).load(new File(image.getPath())).centerCrop()
                    .into(holder.thumbnail);
            // A selected cell is dimmed and framed in the accent colour.
            boolean selected = selection.contains(image);
            // Selection is checked on each bind, which is why every selection change calls
            // notifyDataSetChanged.
            holder.thumbnail.setAlpha(selected ? 0.5f : 1f);
            holder.itemView.setBackgroundColor(selected
                    ? ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent)
                    : Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        GalleryImage image;

        ImageHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_gallery_image);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onImageClicked(image);
        }
    }
}
