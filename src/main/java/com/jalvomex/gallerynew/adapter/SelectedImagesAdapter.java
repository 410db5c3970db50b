/*
 * PickImageActivity passes its selected images to setItems, which copies the list and redraws.
 * Each row loads its file with Glide, centre-cropped, and shows the delete icon given at
 * construction. A tap on that icon hands the row's image to activity.removeSelectedImage. The
 * strip itself changes only on the next setItems call.
 */
package com.jalvomex.gallerynew.adapter;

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

/**
 * The strip of selected photos: a thumbnail each, with a delete icon that removes the photo
 * through the activity.
 */
public class SelectedImagesAdapter extends RecyclerView.Adapter<SelectedImagesAdapter.Holder> {

    private PickImageActivity activity;
    private int deleteIconRes;
    private ArrayList<GalleryImage> items = new ArrayList<>();

    public SelectedImagesAdapter(PickImageActivity activity, int deleteIconRes) {
        this.activity = activity;
        this.deleteIconRes = deleteIconRes;
    }

    /**
     * Keeps a copy, so later changes to the caller's list show only after the next call.
     */
    public void setItems(ArrayList<GalleryImage> images) {
        items = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selected_image, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GalleryImage image = items.get(position);
        // Glide.with(activity) ties the load to the activity's lifecycle, so pending loads stop
        // when the activity is destroyed.
        Glide.with(activity).load(new File(image.getPath())).centerCrop().into(holder.thumbnail);
        holder.deleteIcon.setImageResource(deleteIconRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        ImageView deleteIcon;

        Holder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_selected_thumbnail);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_selected_delete);
            // The listener is set once per holder, not on every bind.
            deleteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The current adapter position is looked up at click time, so a recycled holder
            // removes the image it shows now, not the one it was made for.
            activity.removeSelectedImage(items.get(getAdapterPosition()));
        }
    }
}
