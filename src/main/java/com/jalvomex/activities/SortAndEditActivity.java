/*
 * Lets the user reorder, delete and edit a list of picked image paths in a three-column drag grid,
 * choose a duration, and then open JalvoMexActivity. The path list arrives in onCreate as the
 * "ARRAY_IMAGE" extra and stays the one shared list: drag callbacks swap its entries, removeImage
 * shrinks it, and the adapter is handed it again after each change. Pressing Next writes a sampled
 * copy of every image into the cache directory on a worker thread. Back on the main thread it
 * either shows a loaded interstitial and leaves navigation to the ad listener, or starts the next
 * screen at once with the chosen duration value.
 */
package com.jalvomex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appguru.love.jalvomex.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvomex.BaseActivity;
import com.jalvomex.Constants;
import com.jalvomex.gallerynew.dragdrop.DragAdapter;
import com.jalvomex.gallerynew.dragdrop.DynamicGridView;
import com.jalvomex.gallerynew.ui.ToolbarView;
import com.jalvomex.media.BitmapLoader;
import com.jalvomex.media.FileUtils;
import com.jalvomex.util.AppConfig;
import com.jalvomex.util.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;

public class SortAndEditActivity extends BaseActivity implements View.OnClickListener, ToolbarView.BackListener, ToolbarView.NextListener, ToolbarView.CloseListener {
    private final static String logTag = SortAndEditActivity.class.getName();
    /**
     * Extra key under which startJalvoMex sends the chosen duration as a float.
     */
    public static String durationExtra = "SENT_DURATION";
    private DragAdapter dragAdapter;
    private DynamicGridView gridView;
    private MaterialDialog progressDialog;

    private ProgressBar progressBar;
    private TextView percentText;
    private TextView timeText;
    private InterstitialAd interstitialAd;
    private String[] durationLabels;
    /**
     * Index into both durationValues and durationLabels; the default 2 selects 1.0f, and onCreate
     * moves it to 8 (5.0f) when only one image is passed. The dialog items come from the same
     * array as durationLabels, so their order has to line up with durationValues.
     */
    private int selectedDurationIndex = 2;
    private float[] durationValues = new float[]{0.1f, 0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f, 5.0f, 10.0f};

    /**
     * Set on the main thread once every thumbnail has been attempted; onBackPressed reads it.
     */
    private boolean imagesReady = false;
    private ArrayList<String> imagePaths = new ArrayList<>();
    ToolbarView toolbar;
    /**
     * True while an interstitial shown after thumbnail generation is on screen; the ad listener in
     * onCreate clears it before navigating, so the move happens once.
     */
    private boolean pendingNavigation = false;

    /**
     * Called from the thumbnail worker thread, so the view changes are posted to the UI thread's
     * queue through percentText; with progress 5 and max 12 the text becomes "5/12".
     */
    private void updateProgress(final int progress, final int max) {
        percentText.post(new Runnable() {

            @Override
            public void run() {
                progressBar.setProgress(progress);
                percentText.setText(progress + "/" + max);
            }
        });
    }

    /**
     * Does nothing for an empty list, so Next on an empty grid neither shows a dialog nor
     * navigates.
     */
    private void generateThumbnails(ArrayList<String> imagePaths) {
        if (imagePaths.size() > 0) {
            // The dialog cannot be cancelled, which keeps the user from changing the grid while
            // the worker reads the list by index.
            this.progressDialog = new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .title(R.string.strTitleTextDialog)
                    .titleColor(ContextCompat.getColor(this, R.color.textColorPrimary))
                    .contentColor(ContextCompat.getColor(this, R.color.textColorPrimary))
                    .customView(R.layout.dialog_download, false).show();

            final View dialogCustom = progressDialog.getCustomView();
            if (dialogCustom != null) {
                final int count = imagePaths.size();
                percentText = dialogCustom.findViewById(R.id.txtPercent);
                progressBar = dialogCustom
                        .findViewById(com.google.android.gms.R.id.progressBar);
                progressBar.setMax(count);
                percentText.setText("0/" + count);
                // The photos are written on a worker thread while the dialog shows the progress;
                // the rest runs back on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Old thumbnails are removed first so the directory holds only the files
                        // from this run.
                        FileUtils.clearDirectory(FileUtils.getCacheDirPath());
                        // i counts from 1 so it can be passed straight on as the number of images
                        // done, while the file index is i - 1, giving .0.jpg, .1.jpg and so on. An
                        // image that fails to decode writes no file and does not advance the
                        // progress, so later files keep their list position number and leave a
                        // gap.
                        for (int i = 1; i <= count; i++) {
                            String thumbnail = FileUtils.getCacheDirPath() + "/."
                                    + (i - 1) + ".jpg";
                            Bitmap thumb = BitmapLoader.loadSampled(
                                    imagePaths.get(i - 1), AppConfig.screenWidth);
                            if (thumb != null) {
                                BitmapLoader.save(thumbnail, thumb);
                                updateProgress(i, count);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imagesReady = true;
                                progressDialog.dismiss();
                                // If an ad is now showing, the listener set up in onCreate
                                // performs the navigation when it closes; otherwise the next
                                // screen opens immediately.
                                if (showInterstitialIfLoaded()) {
                                    pendingNavigation = true;
                                } else {
                                    startJalvoMex(durationValues[selectedDurationIndex]);
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    private void startJalvoMex(float duration) {
        Intent i = new Intent(SortAndEditActivity.this,
                JalvoMexActivity.class);
        i.putExtra(durationExtra, duration);
        startActivity(i);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private boolean showInterstitialIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    private void showDurationDialog() {
        final int shownIndex = selectedDurationIndex;
        new MaterialDialog.Builder(this).title(R.string.tittle_change_duration).items(R.array.duration_config).itemsCallbackSingleChoice(selectedDurationIndex,
                new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                     CharSequence text) {
                        // Only the index is stored here. The label text is updated only when the
                        // positive button is pressed; cancel puts the shown index back.
                        selectedDurationIndex = which;
                        return true;
                    }
                }).alwaysCallSingleChoiceCallback().positiveText(R.string.ok).negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                timeText.setText("Time("
                        + durationLabels[selectedDurationIndex] + ")");
            }
        }).onNegative(new DialogDismissListener() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                // Cancel goes back to the duration that the label shows.
                selectedDurationIndex = shownIndex;
                super.onClick(dialog, action);
            }
        }).show();
    }

    /**
     * List.remove(Object) drops the first entry equal to the path at index, which is the entry at
     * index unless the same path also appears earlier. The adapter is then given the shortened
     * list and redrawn.
     */
    public void removeImage(int index) {
        imagePaths.remove(imagePaths.get(index));
        dragAdapter.setItems(imagePaths);
        dragAdapter.refreshItems(imagePaths);
    }

    @Override
    public void onBackClicked() {

    }

    @Override
    public void onCloseClicked() {
        onBackPressed();
    }

    /**
     * Request code that lets onActivityResult recognise returns from EditPhotoActivity.
     */
    private static final int REQUEST_EDIT_PHOTO = 245;

    /**
     * Opens the editor for one path and waits for a result; the list itself is not changed here.
     */
    public void openPhotoEditor(String path) {
        Intent intent = new Intent(this, EditPhotoActivity.class);
        intent.putExtra(Constants.newPathKey, path);
        startActivityForResult(intent, REQUEST_EDIT_PHOTO);
    }

    @Override
    public void onNextClicked() {
        generateThumbnails(imagePaths);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit only adds a log entry; the refresh below runs for every result that
        // comes back from the editor.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_EDIT_PHOTO:
                    Log.e(logTag, "RESULT_CANCELED");
                    break;
            }
        }

        switch (requestCode) {
            case REQUEST_EDIT_PHOTO:
                // The grid is redrawn from the current paths so that changes made in the editor
                // show up.
                dragAdapter.refreshItems(imagePaths);
                Log.e(logTag, "RESULT_OK");
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the grid is in drag mode, back only leaves that mode; otherwise the activity
        // finishes.
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        } else {
            finish();
            if (imagesReady) {
                finish();
            }
        }
    }

    /**
     * Keeps imagePaths in the same order as the grid during a drag by swapping the two entries
     * each time the dragged item moves over a new cell.
     */
    class DragPositionListener implements DynamicGridView.OnDragListener {

        @Override
        public void onDragStarted(int position) {
            AppLogger.debug(logTag, "onDragStarted: position = "
                    + position);
        }

        @Override
        public void onDragPositionsChanged(int oldPosition, int newPosition) {
            AppLogger.debug(logTag,
                    "onDragPositionsChanged: oldPosition = " + oldPosition
                            + ", newPosition = " + newPosition);
            // Swapping two equal paths would not change the list, so the swap is skipped for
            // duplicates.
            if (!imagePaths.get(oldPosition).equals(
                    imagePaths.get(newPosition))) {
                Collections.swap(imagePaths, oldPosition, newPosition);
            }

        }
    }

    class DropListener implements DynamicGridView.OnDropListener {

        /**
         * When dragging ends, the adapter receives the reordered list and redraws.
         */
        @Override
        public void onStopEditMode() {
            AppLogger.debug(logTag, "stopEditMode");
            gridView.stopEditMode();
            dragAdapter.setItems(imagePaths);
            dragAdapter.notifyDataSetChanged();
        }
    }

    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            dragAdapter.setEditMode(false);
            dragAdapter.notifyDataSetChanged();
            gridView.startEditMode(position);
            return true;
        }
    }

    /**
     * Base callback that only dismisses the dialog; the cancel handler in showDurationDialog
     * extends it to restore the index first.
     */
    class DialogDismissListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction action) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Swap and delete exclude each other: swap clears the adapter's edit flag before toggling
        // drag mode, and delete stops drag mode before toggling that flag.
        switch (v.getId()) {
            case R.id.btnSwap:
                dragAdapter.setEditMode(false);
                dragAdapter.notifyDataSetChanged();
                if (gridView.isEditMode()) {
                    gridView.stopEditMode();
                } else {
                    gridView.startEditMode();
                }
                break;
            case R.id.btnDelete:
                if (gridView.isEditMode()) {
                    gridView.stopEditMode();
                }
                if (dragAdapter.isEditMode()) {
                    dragAdapter.setEditMode(false);

                } else {
                    dragAdapter.setEditMode(true);
                }
                dragAdapter.notifyDataSetChanged();
                break;
            case R.id.btnTime:
                showDurationDialog();
                break;
            default:
                break;
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap opens the photo editor for the path at the tapped position.
            openPhotoEditor(imagePaths.get(position));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_and_edit);
        toolbar = findViewById(R.id.mMainToolbar);
        toolbar.setBackListener(this).setCloseListener(this).setNextListener(this);
        toolbar.setTitle(getString(R.string.rearrange_activity_name));
        durationLabels = getResources().getStringArray(R.array.duration_config);
        LinearLayout bottomFunction = (LinearLayout) findViewById(R.id.bottom_function);
        // The bottom bar is one sixth of the screen width tall, for example 180 px on a 1080 px
        // wide screen.
        bottomFunction.getLayoutParams().height = AppConfig.screenWidth / 6;

        LinearLayout btnDelete = (LinearLayout) findViewById(R.id.btnDelete);
        LinearLayout btnTime = (LinearLayout) findViewById(R.id.btnTime);
        LinearLayout btnSwap = (LinearLayout) findViewById(R.id.btnSwap);
        btnSwap.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnTime.setOnClickListener(this);

        timeText = (TextView) findViewById(R.id.tvTime);
        // Set adapter
        int numColumn = 3;
        // Three columns share the width left after four 1 dp gaps, two at the edges and two
        // between columns; at 1080 px with 1 dp = 3 px that is (1080 - 12) / 3 = 356 px per cell.
        int itemWidth = (AppConfig.screenWidth - dpToPx(1.0f) * 4) / numColumn;
        showCenteredToast(getString(R.string.drag_photos_des));
        Intent intent = getIntent();
        if (intent != null) {
            AppLogger.debug(logTag, "mDynamicPreviewAdapter = " + dragAdapter);
            // Glide's memory cache is cleared before the grid starts loading the new images.
            Glide.get(this).clearMemory();
            imagePaths = intent.getStringArrayListExtra("ARRAY_IMAGE");
            // A single photo gets index 8, which is 5.0f, and the label is updated to match;
            // otherwise the default index 2 stays.
            if (imagePaths.size() == 1) {
                selectedDurationIndex = 8;
                timeText.setText("Time("
                        + durationLabels[selectedDurationIndex] + ")");
            }
            dragAdapter = new DragAdapter(this, imagePaths, numColumn, itemWidth);
            gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
            gridView.setNumColumns(numColumn);
            gridView.setAdapter(dragAdapter);
            gridView.setOnDropListener(new DropListener());
            gridView.setOnDragListener(new DragPositionListener());
            gridView.setOnItemLongClickListener(new ItemLongClickListener());
            gridView.setOnItemClickListener(new ItemClickListener());
        }
        // The interstitial is requested once, here, so it may be ready by the time thumbnails
        // finish. Both closing it and a failed load complete a navigation that pendingNavigation
        // deferred.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (pendingNavigation) {
                    pendingNavigation = false;
                    startJalvoMex(durationValues[selectedDurationIndex]);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (pendingNavigation) {
                    pendingNavigation = false;
                    startJalvoMex(durationValues[selectedDurationIndex]);
                }
            }

            @Override
            public void onAdLoaded() {
            }

        });
        loadInterstitialAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item goes through onBackPressed, so it also leaves drag mode
                // before closing.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
