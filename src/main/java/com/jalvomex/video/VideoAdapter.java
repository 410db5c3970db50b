/*
 * Binds a list of VideoItem to cells inflated from item_video, showing a thumbnail read from each
 * video file, its name and its duration through DurationFormatter. The adapter keeps a reference
 * to the caller's list, not a copy, so getItemCount and binding see any change the caller makes;
 * the caller must still call the notify methods for the grid to redraw.
 */
package com.jalvomex.video;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appguru.love.jalvomex.R;
import com.jalvomex.media.DurationFormatter;

import java.util.ArrayList;

/**
 * Grid cells of the studio: thumbnail, name and duration of each saved video.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    private LayoutInflater inflater;
    private ArrayList<VideoItem> videos;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
    }

    /**
     * Finds the three child views once per cell, so binding does not search the layout again.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;
        TextView duration;

        VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_thumbnail);
            name = itemView.findViewById(R.id.tv_name);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself.
        return new VideoHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // Binding runs on the main thread, and the thumbnail below is decoded from the file again
        // on every bind, with no cache.
        VideoItem item = videos.get(position);
        // Null when no frame can be read; the cell is then left blank.
        holder.thumbnail.setImageBitmap(
                ThumbnailUtils.createVideoThumbnail(item.getPath(), MediaStore.Images.Thumbnails.MINI_KIND));
        holder.name.setText(item.getName());
        // The duration passed is in milliseconds, the unit VideoItem keeps.
        holder.duration.setText(DurationFormatter.formatDuration(item.getDuration()));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
