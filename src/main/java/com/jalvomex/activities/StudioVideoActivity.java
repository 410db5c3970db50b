/*
 * Lists the videos found in the export directory in a two-column grid, or shows an empty-state
 * layout when there are none, and opens a tapped video in PreviewVideoActivity. onCreate prepares
 * config and directories, then runs VideoScanTask on a new thread. That task builds videoList with
 * each file's path, name, modification time and duration, sorts it, and posts message 100 or 101
 * to MessageHandler, which switches the views on the main thread. A tap stores the position and
 * either shows a loaded interstitial, with the preview opening when it closes, or opens the
 * preview immediately.
 */
package com.jalvomex.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.appguru.love.jalvomex.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvomex.BaseActivity;
import com.jalvomex.Constants;
import com.jalvomex.gallerynew.ui.ToolbarView;
import com.jalvomex.media.FileUtils;
import com.jalvomex.util.AppConfig;
import com.jalvomex.util.log.AppLogger;
import com.jalvomex.video.RecyclerClickHelper;
import com.jalvomex.video.VideoAdapter;
import com.jalvomex.video.VideoItem;
import com.jalvomex.video.VideoSorter;

import java.io.File;
import java.util.ArrayList;

public class StudioVideoActivity extends BaseActivity implements View.OnClickListener, ToolbarView.BackListener, ToolbarView.CloseListener {
    private final static String logTag = StudioVideoActivity.class.getSimpleName();
    private InterstitialAd interstitialAd;

    private ArrayList<VideoItem> videoList;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    /**
     * Created during field initialisation on the thread that builds the activity, so the scan
     * results are handled on that thread's looper, the main thread.
     */
    private Handler messageHandler = new MessageHandler();
    /**
     * Set while an interstitial opened by a tap is showing; the ad listener clears it and opens
     * the stored position.
     */
    private boolean pendingOpen = false;
    private boolean isLoading = false;

    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: // videos found
                    showVideoGrid();
                    break;
                case 101: // no videos
                    showEmptyState();
                    break;
            }
        }

    }

    /**
     * Runs off the main thread; videoList is replaced as a whole here and only read on the main
     * thread after the message is handled.
     */
    class VideoScanTask implements Runnable {

        @Override
        public void run() {
            try {
                File videoDir = new File(FileUtils.getExportDirPath());
                if (videoDir.isDirectory()) {
                    videoList = new ArrayList<>();
                    String[] videoPathArray = videoDir.list();
                    for (int i = 0; i < videoPathArray.length; i++) {
                        // Each file is handled in its own try, so a file that cannot be read is
                        // skipped and the scan goes on.
                        try {
                            File videoFile = new File(videoDir, videoPathArray[i]);
                            VideoItem item = new VideoItem();
                            // The index records the listing position before sorting.
                            item.setIndex(i);
                            item.setCreateTime(videoFile.lastModified());
                            AppLogger.info(logTag, "Create time: " + item.getCreateTime());
                            item.setPath(videoFile.getAbsolutePath());
                            item.setName(videoFile.getName());
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            String time;
                            try {
                                retriever.setDataSource(StudioVideoActivity.this, Uri.fromFile(videoFile));
                                time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } finally {
                                // The retriever is released in finally even when reading the
                                // metadata throws.
                                retriever.release();
                            }
                            AppLogger.info(logTag, "Duration time: " + time);
                            // A missing duration makes parseLong throw, which drops this file
                            // through the catch below.
                            item.setDuration(Long.parseLong(time));
                            videoList.add(item);
                        } catch (Exception e) {
                            AppLogger.debug(logTag, e.getMessage());
                        }
                    }
                    // Sorting happens before the handler is notified, so the adapter sees the
                    // final order.
                    VideoSorter.sort(videoList);
                    if (videoList.size() > 0) {
                        messageHandler.sendEmptyMessage(100);
                    } else {
                        messageHandler.sendEmptyMessage(101);
                    }
                } else {
                    messageHandler.sendEmptyMessage(101);
                }
            } catch (Exception e) {
                AppLogger.debug(logTag, e.getMessage());
                messageHandler.sendEmptyMessage(101);
            }
        }

    }

    /**
     * Splits spacing px around each item so that every column ends up the same width.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With includeEdge, 2 columns and 10 px spacing, column 0 gets left 10 and right
                // 5, and column 1 gets left 5 and right 10, so the edges show 10 px and the gap
                // between columns is 5 + 5 = 10 px.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; every item gets bottom spacing, so rows are
                // one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same 2-column, 10 px case gives column 0 left 0 and right 5,
                // column 1 left 5 and right 0, and every row after the first gets top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts with the display density and rounds, for example 10 dp at density 2.0 gives 20 px.
     */
    private int convertDpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px;
    }

    ToolbarView toolbar;

    @Override
    public void onCloseClicked() {
        onBackPressed();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    public void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void openPreview(int position) {
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra(Constants.newPathKey, videoList.get(position).getPath());
        startActivity(intent);
    }

    class VideoItemClickListener implements RecyclerClickHelper.RecyclerClickListener {

        @Override
        public void onItemClick(RecyclerView recyclerView, int position, View view) {
            // The position is kept in a field so the ad listener can open it after the
            // interstitial closes.
            selectedPosition = position;
            if (showInterstitialIfLoaded()) {
                pendingOpen = true;
            } else {
                openPreview(selectedPosition);
            }
        }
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

    private void loadVideos() {
        Thread t = new Thread(new VideoScanTask());
        t.start();
    }

    private void showVideoGrid() {
        // Built once the scan has finished; the adapter and openPreview use the same sorted
        // videoList, so tapped positions line up with their paths.
        VideoAdapter adapter = new VideoAdapter(this, videoList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, convertDpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        RecyclerClickHelper.attach(recyclerView).setListener(new VideoItemClickListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                Intent intent = new Intent(this, PickImageActivity.class);
                startActivity(intent);
                break;
        }
    }

    int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // App configuration and the directories are set up before anything reads the screen width
        // or scans the export directory.
        AppConfig.init(this);
        FileUtils.createDirectories();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_video);
        toolbar = findViewById(R.id.mMainToolbar);
        toolbar.setBackListener(this).setCloseListener(this);
        toolbar.setTitle(getString(R.string.studio_activity_name));
        toolbar.enableBackButton();
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.ll_no_video);
        Button btnCreate = findViewById(R.id.btn_create);
        btnCreate.setOnClickListener(this);
        // The scan starts before the ads are requested; its result arrives later through the
        // handler.
        loadVideos();
        //admob
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The interstitial is requested once, when the activity is created.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (pendingOpen) {
                    pendingOpen = false;
                    openPreview(selectedPosition);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (pendingOpen) {
                    pendingOpen = false;
                    openPreview(selectedPosition);
                }
            }

            @Override
            public void onAdLoaded() {
            }

        });
        loadInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
