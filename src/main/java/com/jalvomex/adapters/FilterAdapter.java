package com.jalvomex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvomex.activities.JalvoMexActivity;
import com.jalvomex.media.FileUtils;
import com.jalvomex.media.StickerResources;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Horizontal list of frame or effect thumbnails for the video maker. Tapping one writes its
 * drawable as a PNG into the material folder and lays that file over the video.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private final Context context;
    private final List<Integer> drawableIds;
    private final int size;
    private final boolean isFilter;

    public FilterAdapter(Context context, List<Integer> drawableIds, int size, boolean isFilter) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.size = size;
        this.isFilter = isFilter;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.imageView.setImageResource(drawableIds.get(position));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    ((JalvoMexActivity) context).setFrameImage(writePng(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableIds.size();
    }

    /**
     * Writes the drawable at position as filter<N>.png or frame<N>.png in the material folder and
     * returns the file's path, or null if it can't be written. The PNG keeps the drawable's
     * transparency, which FFmpeg's overlay needs to show the video through it.
     */
    private String writePng(int position) {
        String name = (isFilter ? StickerResources.filterDirName : StickerResources.frameDirName)
                + position + StickerResources.pngExtension;
        String path = FileUtils.getMaterialDirPath() + "/" + name;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableIds.get(position));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // null clears the frame rather than pointing it at a file that isn't there.
            Log.e("FilterAdapter", "Failed to write " + path, e);
            path = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("FilterAdapter", "Failed to close " + name, e);
                }
            }
        }
        return path;
    }
}
