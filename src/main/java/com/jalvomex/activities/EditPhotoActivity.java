/*
 * Loads the photo named by the intent, keeps a mutable copy of it in photo and shows that copy in
 * the ImageView. It also builds a horizontal strip from the regular and story sticker groups. Each
 * tap on a sticker cell calls addSticker, which paints onto photo in place. Stickers therefore
 * pile up on the one shared bitmap, and nothing in this class removes them. Next passes that same
 * bitmap to BitmapLoader.save under the original path; back and close leave the file untouched.
 */
package com.jalvomex.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appguru.love.jalvomex.R;
import com.jalvomex.BaseActivity;
import com.jalvomex.Constants;
import com.jalvomex.edit.model.Clip;
import com.jalvomex.gallerynew.ui.ToolbarView;
import com.jalvomex.media.BitmapLoader;
import com.jalvomex.media.StickerResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts stickers on one photo. The path comes under Constants.newPathKey; Next writes the photo
 * with its stickers back to that path and returns RESULT_OK, back and close return
 * RESULT_CANCELED and write nothing.
 */
public class EditPhotoActivity extends BaseActivity implements ToolbarView.BackListener, ToolbarView.NextListener, ToolbarView.CloseListener {
    private String path;
    // A mutable copy of the photo; stickers are drawn straight onto it.
    private Bitmap photo;
    private ImageView photoView;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        ToolbarView toolbar = findViewById(R.id.mMainToolbar);
        toolbar.setBackListener(this).setCloseListener(this).setNextListener(this);
        toolbar.setTitle(getString(R.string.edit_photo_activity_name));

        // When the decode fails (null), the screen ends with RESULT_CANCELED before photoView and
        // the sticker list are set up.
        path = getIntent().getStringExtra(Constants.newPathKey);
        Bitmap decoded = BitmapLoader.load(path);
        if (decoded == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // Canvas can only draw into a mutable bitmap, so an ARGB_8888 mutable copy is made; the
        // decoded original is recycled because only the copy is used afterwards.
        photo = decoded.copy(Bitmap.Config.ARGB_8888, true);
        decoded.recycle();
        photoView = findViewById(R.id.imgPhoto);
        photoView.setImageBitmap(photo);

        // One flat list: each group's icon, then its stickers.
        List<Clip> groups = new ArrayList<>(StickerResources.getStickerGroups());
        groups.addAll(StickerResources.getStoryStickerGroups());
        // ids and isIcon are parallel lists with one entry per cell: groups A (icon a, stickers 1,
        // 2) and B (icon b, sticker 3) give ids [a,1,2,b,3] and isIcon
        // [true,false,false,true,false].
        List<Integer> ids = new ArrayList<>();
        List<Boolean> isIcon = new ArrayList<>();
        for (Clip group : groups) {
            ids.add(group.getIconId());
            isIcon.add(true);
            for (int id : group.getIds()) {
                ids.add(id);
                isIcon.add(false);
            }
        }
        RecyclerView stickerList = findViewById(R.id.stickerList);
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerList.setAdapter(new StickerAdapter(ids, isIcon));
    }

    /**
     * Draws the sticker at the centre of the photo, a quarter of the photo's width wide.
     */
    private void addSticker(int drawableId) {
        Bitmap sticker = BitmapFactory.decodeResource(getResources(), drawableId);
        // Example: a 1200x800 photo and a 200x100 sticker give width 300, height 300*100/200 =
        // 150, left (1200-300)/2 = 450 and top (800-150)/2 = 325. Math.max keeps the height at 1
        // when integer division of a very wide sticker would give 0.
        int width = photo.getWidth() / 4;
        int height = Math.max(1, width * sticker.getHeight() / sticker.getWidth());
        int left = (photo.getWidth() - width) / 2;
        int top = (photo.getHeight() - height) / 2;
        // A null source rect draws the whole sticker scaled into the destination rect, and the
        // paint's FILTER_BITMAP_FLAG smooths that scaling.
        new Canvas(photo).drawBitmap(sticker, null, new Rect(left, top, left + width, top + height), paint);
        sticker.recycle();
        // The ImageView shows the very bitmap just changed, so it only needs a redraw, not a new
        // setImageBitmap.
        photoView.invalidate();
    }

    @Override
    public void onNextClicked() {
        // Overwrites the file the photo was read from, stickers included.
        BitmapLoader.save(path, photo);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackClicked() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCloseClicked() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
        private final List<Integer> ids;
        private final List<Boolean> isIcon;

        StickerAdapter(List<Integer> ids, List<Boolean> isIcon) {
            this.ids = ids;
            this.isIcon = isIcon;
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;

            Holder(ImageView image) {
                super(image);
                this.image = image;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Square cells of 56dp with 4dp padding; at density 2 that is a 112px cell with 8px
            // padding.
            int size = dpToPx(56);
            ImageView image = new ImageView(EditPhotoActivity.this);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            int padding = dpToPx(4);
            image.setPadding(padding, padding, padding, padding);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new Holder(image);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final int id = ids.get(position);
            holder.image.setImageResource(id);
            // Cells are recycled, so both branches set the background and the click listener;
            // otherwise a reused cell would keep the colour or listener of the item it showed
            // before.
            if (isIcon.get(position)) {
                // A group's icon only marks where the group starts.
                holder.image.setBackgroundColor(ContextCompat.getColor(EditPhotoActivity.this, R.color.colorPrimary));
                holder.image.setOnClickListener(null);
                holder.image.setClickable(false);
            } else {
                holder.image.setBackgroundColor(0);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSticker(id);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return ids.size();
        }
    }
}
