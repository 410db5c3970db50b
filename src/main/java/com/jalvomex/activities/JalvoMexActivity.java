/*
 * Builds a slideshow video with FFmpeg from numbered JPEG images in the cache directory, then lets
 * the user add a song, pick a border frame and save the result under a chosen name. Every FFmpeg
 * run goes through executeFfmpeg with an action code, and the success handler for that code starts
 * the next step. 111 makes the silent slide video and plays it, 110 joins repeated copies of a
 * short song and leads into 112, 112 muxes audio into the video, and 113 adds the frame image
 * while writing the final export file. The fields slideVideoPath, audioVideoPath, audioAdded and
 * hasFrameImage carry state between these steps and decide which file saveVideo exports. Finished
 * files open in a preview screen, after an interstitial ad if one has loaded.
 */
package com.jalvomex.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appguru.love.jalvomex.R;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.jalvomex.BaseActivity;
import com.jalvomex.Constants;
import com.jalvomex.adapters.FilterAdapter;
import com.jalvomex.common.ActivityHelper;
import com.jalvomex.util.AppConfig;
import com.jalvomex.util.log.AppLogger;
import com.jalvomex.gallerynew.ui.ToolbarView;
import com.jalvomex.gallerynew.ui.ToolbarView.BackListener;
import com.jalvomex.gallerynew.ui.ToolbarView.NextListener;
import com.jalvomex.media.BitmapLoader;
import com.jalvomex.media.FfmpegCommands;
import com.jalvomex.media.FileUtils;
import com.jalvomex.media.StickerResources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and as the toolbar's back and next listener.
 */
public class JalvoMexActivity extends BaseActivity implements View.OnClickListener, BackListener, NextListener {

    private static final String TAG = JalvoMexActivity.class.getSimpleName();
    /**
     * Output of the 110 join step, written to the export directory; it is the audio input of 112
     * and is deleted once 112 succeeds.
     */
    private String mergeFilePath = null;
    private ActivityHelper activityHelper;
    private long selectedSongId;
    /**
     * Index of the selected tool tab; starts at 1 to match the Music tab that setupTabs selects.
     */
    private int currentTab = 1;
    private ToolbarView toolbar;
    /**
     * Length of the slide video, set by getVideoDuration when step 111 succeeds; it stays 0 until
     * then.
     */
    private long videoDuration = 0;
    private TabLayout tabLayout;
    /**
     * Frame image chosen through setFrameImage, used as the overlay input of step 113.
     */
    private String frameImagePath="";
    private List<Integer> frameList = new ArrayList<>(), filterList = new ArrayList<>();
    private FilterAdapter filterAdapter, frameAdapter;
    /**
     * Half the vertical space left under the video and two dpToPx(50f) bars; onCreate sets it
     * before initViews because both recycler heights subtract it.
     */
    private int itemMargin = 0;
    private ImageView bottomSlideImage;
    private InterstitialAd interstitialAd;
    /**
     * True once step 112 has written audioVideoPath; saveVideo then exports that file instead of
     * the silent slide video.
     */
    private boolean audioAdded = false;
    /**
     * Set when an interstitial is shown in place of the preview; the ad listener clears it and
     * opens previewPath.
     */
    private boolean pendingPreview = false;
    /**
     * Set by setFrameImage; when true, saving goes through step 113 instead of a plain copy.
     */
    private boolean hasFrameImage = false;
    private boolean frameAdded = false;
    private FFmpeg ffmpeg;
    private RelativeLayout effectBar;
    private RelativeLayout frameBar;
    private LinearLayout musicLayout;
    private TextView songNameText;
    private TextView artistNameText;
    private Button changeMusicButton;
    private Button deleteMusicButton;
    private TextView emptyHintText;
    private int selectedSongPos;
    private String previewPath;
    /**
     * Position saved in onPause and restored in onResume.
     */
    private int playbackPosition;
    private ProgressDialog progressDialog;
    /**
     * Temp output of step 112, the slide video with sound.
     */
    private String audioVideoPath = null;
    /**
     * Temp output of step 111, the silent slideshow; it is the video input of both 112 and 113.
     */
    private String slideVideoPath = null;
    private ImageView borderImage;
    /**
     * Final export path written by step 113 and previewed when that step succeeds.
     */
    private String framePath;
    private UniversalVideoView videoView;
    private String outputPath;
    /**
     * Output height passed to both slide commands in createSlideVideo.
     */
    public int outputHeight = 720;

    /**
     * Tool tabs; each value equals the index at which setupTabs adds the matching tab, and
     * showSelectedTool relies on that match.
     */
    private enum EditTab {

        FRAME(0),
        MUSIC(1),
        EFFECT(2);

        public int value;

        EditTab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Request code 3 is the code onActivityResult checks to handle the picked song.
     */
    private void openMusicPicker(){
        Intent intent=new Intent(this,MActivity.class);
        startActivityForResult(intent,3);
    }

    /**
     * Accepts up to 30 characters and shows the app name as a hint; SaveNameCallback receives the
     * text and reopens this dialog if the name is already taken.
     */
    private void showSaveNameDialog(){
        new MaterialDialog.Builder(this)
                .content(R.string.type_name_video)
                .inputRangeRes(0, 30, R.color.colorAccent)
                .negativeText(R.string.cancel)
                .input(getString(R.string.app_name), null, new SaveNameCallback())
                .onNegative(new DismissCallback())
                .show();
    }

    /**
     * Writes an FFmpeg concat list that names each path in arrMusic in order, then runs step 110
     * to join them into mergeFilePath.
     */
    private void mergeAudioClips(ArrayList<String> arrMusic, String songPath){
        // Removes the list left over from an earlier merge.
        FileUtils.deletePath(FileUtils.getVideoTempDirPath() + "/" + Constants.textFileName);
        PrintWriter out = null;
        try {
            // Each line has the form file '<path>', as the FFmpeg concat list expects; a single
            // quote in a path is written as '\'' so that it stays inside the quoted path.
            out = new PrintWriter(FileUtils.getVideoTempDirPath() + "/" + Constants.textFileName);
            for (int i=0; i<arrMusic.size(); i++){
                out.write("file '"+ arrMusic.get(i).replace("'", "'\\''") + "'");
                out.println();
            }
            out.flush();
            if (out != null){
                out.close();
            }
        }catch (FileNotFoundException ex){
            ex.printStackTrace();
            if (out != null){
                out.close();
            }
        }catch (Throwable th){
            if (out != null){
                out.close();
            }
            try {
                throw th;
            }catch (Throwable th2){
                th2.printStackTrace();
            }
        }

        // Keeps the song's extension, because the joined file is made only of copies of that song.
        mergeFilePath = FileUtils.getExportDirPath() + "/.mergefile." + FileUtils.getFileExtension(songPath);
        executeFfmpeg(FfmpegCommands.mergeCommand(FileUtils.getVideoTempDirPath() + "/" + Constants.textFileName, mergeFilePath), 110);
    }

    /**
     * Starts one FFmpeg command, and the handler reacts according to action: 111 slide video, 110
     * audio join, 112 audio mux, 113 frame overlay. If the library reports another command still
     * running, this command is dropped with only a log entry, so no callback fires and any chain
     * stops there.
     */
    private void executeFfmpeg(String[] command, final int action){
        try {
            this.ffmpeg.execute(command, new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    switch (action){
                        case 111:
                            AppLogger.log(TAG, "onSuccess: " + message);
                            // Plays and measures only if the file was written; videoDuration must
                            // be set here before a song is picked, since onActivityResult uses it
                            // for the repeat count.
                            if (new File(slideVideoPath).exists()){
                                playVideo(slideVideoPath);
                                videoDuration = getVideoDuration(slideVideoPath);
                            }
                            break;
                        case 110:
                            // Chains straight into 112 with the joined audio, while the progress
                            // dialog stays open.
                            addAudioToVideo(slideVideoPath, mergeFilePath);
                            break;
                        case 112:
                            // The joined audio is no longer needed once it is inside
                            // audioVideoPath.
                            if (new File(audioVideoPath).exists()){
                                FileUtils.deletePath(mergeFilePath);
                                playVideo(audioVideoPath);
                                audioAdded = true;
                            }
                            break;
                        case 113:
                            // framePath is already the named export file, so it goes straight to
                            // preview.
                            frameAdded = true;
                            previewVideo(framePath);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailure(String message) {
                    switch (action){
                        case 111:
                            showCenteredToast("Create slide video failure");
                            AppLogger.log(TAG, "Loi: " + message);
                            break;
                        case 110:
                            progressDialog.dismiss();
                            showToast("Merge video fail");
                            break;
                        case 112:
                            showToast("Add audio to video failure");
                            break;
                        case 113:
                            showToast("Add Frame to video failure");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onStart() {
                    // Checked first so that a 112 run right after 110 reuses the dialog that is
                    // already open.
                    if (!progressDialog.isShowing()){
                        progressDialog.setTitle("Processing");
                        progressDialog.show();
                    }
                }

                @Override
                public void onFinish() {
                    // For 110 the progress dialog stays up, because a successful merge leads
                    // directly into the 112 step, which reuses the dialog; a failed one closes it.
                    switch (action){
                        case 110:
                            break;
                        default:
                            progressDialog.dismiss();
                            break;
                    }
                }

                @Override
                public void onProgress(String message) {
                    // Step 110 sets no message.
                    switch (action){
                        case 111:
                            progressDialog.setMessage(getString(R.string.generating_video));
                            break;
                        case 112:
                            progressDialog.setMessage(getString(R.string.generating_audio));
                            break;
                        case 113:
                            progressDialog.setMessage(getString(R.string.generating_video));
                            break;
                        default:
                            break;
                    }
                }
            });
        }catch (FFmpegCommandAlreadyRunningException ex){
            AppLogger.log(TAG, "FFmpegCommandAlreadyRunningException: " + ex.getMessage());
        }
    }

    /**
     * Loaded once in onCreate; showAdIfLoaded shows it only after loading has finished.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void playVideo(String path) {
        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * With no frame, copies the newest temp video, which has sound if a song was added, into the
     * export directory and previews the copy. With a frame, it hands the same source to step 113,
     * and that step's success handler does the preview.
     */
    private void saveVideo(String inputVideoName) {
        if (!hasFrameImage){
            //New video save here
            showBusyMessage(getString(R.string.str_create_complete));
            if (audioAdded) {
                outputPath = audioVideoPath;
            } else {
                outputPath = slideVideoPath;
            }
            // For the name MyTrip the copy goes to the export directory as MyTrip.mp4.
            FileUtils.copyFile(outputPath, FileUtils.getExportDirPath() + "/" + inputVideoName + ".mp4");
            hideBusyMessage();
            previewVideo(FileUtils.getExportDirPath() + "/" + inputVideoName + ".mp4");
        }else {
            if (audioAdded){
                addFrameToVideo(audioVideoPath, inputVideoName);
            }else {
                addFrameToVideo(slideVideoPath, inputVideoName);
            }
        }
    }

    /**
     * Returns true only when an ad was ready and shown, so the caller leaves its own follow-up
     * action to the ad listener.
     */
    private boolean showAdIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    private void initViews(){
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user waits for each FFmpeg step to finish.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(null);

        frameBar = (RelativeLayout) findViewById(R.id.appBarFrame);
        musicLayout = (LinearLayout) findViewById(R.id.llVideoMusic);
        effectBar = (RelativeLayout) findViewById(R.id.appBarEffect);
        emptyHintText = (TextView) findViewById(R.id.tvCheckData);
        emptyHintText.setOnClickListener(this);

        setupTabs();
        setupMusicControls();

        loadFrames();
        loadFilters();
        // Runs last because it starts step 111, whose callbacks use the progressDialog created
        // above.
        setupVideoView();
    }

    /**
     * Stores the path first because, if an ad is shown, the ad listener opens it later from
     * previewPath.
     */
    private void previewVideo(String inputFilePath) {
        previewPath = inputFilePath;
        if (showAdIfLoaded()) {
            pendingPreview = true;
        } else {
            openPreview(inputFilePath);
        }
    }

    /**
     * Empty input falls back to the app name followed by the current time in milliseconds;
     * otherwise all spaces are removed, so My Trip becomes MyTrip. If an .mp4 of that name already
     * exists in the export directory, the name dialog opens again instead of overwriting the file.
     */
    class SaveNameCallback implements MaterialDialog.InputCallback {
        @Override
        public void onInput(MaterialDialog dialog, CharSequence inputText) {
            String inputName = "";
            if (inputText.length() == 0){
                inputName = getString(R.string.app_name) + System.currentTimeMillis();
            }else {
                inputName = inputText.toString().replace(" ", "");
            }
            File file = new File(FileUtils.getExportDirPath() + "/" + inputName + ".mp4");
            if (file.exists()){
                showCenteredToast(getString(R.string.type_name_exited));
                showSaveNameDialog();
            }else{
                saveVideo(inputName);
            }
        }
    }

    class DismissCallback implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
        }

    }

    /**
     * Sets the video box to AppConfig.videoHeight, the same value that both recycler height
     * formulas subtract.
     */
    private void setupVideoView() {
        ((RelativeLayout) findViewById(R.id.rlVideoView)).getLayoutParams().height = AppConfig.videoHeight;

        borderImage = (ImageView) findViewById(R.id.iv_video_border);

        initMediaController();
        createSlideVideo();
    }

    /**
     * Passes the file path under Constants.newPathKey.
     */
    private void openPreview(String inputFilePath) {
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra(Constants.newPathKey, inputFilePath);
        startActivity(intent);
    }

    private void initMediaController() {
        videoView = (UniversalVideoView) findViewById(R.id.videoView);

        UniversalMediaController mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);

    }

    /**
     * Tabs are added in EditTab order, with Theme as FRAME at index 0. Index 1 is selected before
     * the listener is attached, so this first selection calls no tool method.
     */
    private void setupTabs() {
        this.tabLayout = (TabLayout) findViewById(R.id.tabsToolsMenu);
        if (this.tabLayout != null){
            this.tabLayout.addTab(this.tabLayout.newTab().setText("Theme"));
            this.tabLayout.addTab(this.tabLayout.newTab().setText("Music"));
            this.tabLayout.addTab(this.tabLayout.newTab().setText("Effect"));
        }
        this.tabLayout.getTabAt(1).select();
        this.tabLayout.setOnTabSelectedListener(new TabSelectionListener());

    }

    class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            currentTab = tab.getPosition();
            showSelectedTool();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting the current tab brings its panel to the front again.
            showSelectedTool();
        }

    }

    /**
     * Each show method makes its panel visible and brings it in front; the other panels are not
     * hidden, only covered.
     */
    private void showSelectedTool() {
        if (currentTab == EditTab.FRAME.getValue()) {
            showFrameTools();
        } else if (currentTab == EditTab.MUSIC.getValue()) {
            showMusicTools();
        } else if (currentTab == EditTab.EFFECT.getValue()) {
            showEffectTools();
        }
    }

    private void loadFrames() {
        // Frames come from the first theme group returned by StickerResources.
        this.frameList = StickerResources.toIntegerList(StickerResources.getThemeGroups().get(0).getIds());
        setupFrameRecycler();
    }

    private void setupFrameRecycler() {
        // Needs more than one frame; otherwise the recycler is not set up, and showFrameTools
        // shows the empty hint instead.
        if (this.frameList.size() > 1) {
            this.emptyHintText.setVisibility(View.GONE);
            // With screenHeight 1920, videoHeight 1080 and dpToPx(50f) giving 150, itemMargin is
            // (1920 - 1380) / 2 = 270 and this height is 1920 - 1350 - 300 = 270, so the list
            // takes the other half of the space left under the video.
            int recyclerHeight = (AppConfig.screenHeight - (itemMargin + AppConfig.videoHeight) - (dpToPx(50f) * 2));
            RecyclerView filterRecycler = (RecyclerView) findViewById(R.id.recycler_frame_video);
            filterRecycler.getLayoutParams().height = recyclerHeight;
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            frameAdapter = new FilterAdapter(this, frameList, recyclerHeight, false);
            filterRecycler.setLayoutManager(layoutManager);
            filterRecycler.setItemAnimator(new DefaultItemAnimator());
            filterRecycler.setAdapter(frameAdapter);
        }
    }

    private void setupMusicControls() {
        findViewById(R.id.rlAddMusic).setOnClickListener(this);
        changeMusicButton = (Button) findViewById(R.id.btnMusicChange);
        deleteMusicButton = (Button) findViewById(R.id.btnDeleteMusic);
        deleteMusicButton.setOnClickListener(this);
        if (!audioAdded){
            deleteMusicButton.setVisibility(View.GONE);
        }
        changeMusicButton.setOnClickListener(this);
        songNameText = (TextView) findViewById(R.id.txt_playesongname);
        artistNameText = (TextView) findViewById(R.id.txt_songartistname);
        bottomSlideImage = (ImageView) findViewById(R.id.img_bottom_slideone);
    }

    private void loadFilters() {
        // Filters come from the second theme group.
        this.filterList = StickerResources.toIntegerList(StickerResources.getThemeGroups().get(1).getIds());
        setupFilterRecycler();
    }

    /**
     * Unlike setupFrameRecycler this has no size check, so the list is built even with one item or
     * none; showEffectTools still shows the hint in those cases.
     */
    private void setupFilterRecycler() {
        int recyclerHeight = (AppConfig.screenHeight - (itemMargin + AppConfig.videoHeight) - (dpToPx(50f) * 2));
        RecyclerView filterRecycler = (RecyclerView) findViewById(R.id.recycler_filter_video);
        filterRecycler.getLayoutParams().height = recyclerHeight;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.filterAdapter = new FilterAdapter(this, this.filterList, recyclerHeight, true);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setItemAnimator(new DefaultItemAnimator());
        filterRecycler.setAdapter(this.filterAdapter);
    }

    private void showFrameTools() {
        if (this.frameList.size() > 1) {
            this.emptyHintText.setVisibility(View.GONE);
            this.frameBar.setVisibility(View.VISIBLE);
            this.frameBar.bringToFront();
        } else {
            this.emptyHintText.setVisibility(View.VISIBLE);
            this.emptyHintText.bringToFront();
        }
    }

    private void showMusicTools() {
        this.musicLayout.setVisibility(View.VISIBLE);
        this.musicLayout.bringToFront();
    }

    private void showEffectTools() {
        if (this.filterList.size() > 1) {
            this.emptyHintText.setVisibility(View.GONE);
            this.effectBar.setVisibility(View.VISIBLE);
            this.effectBar.bringToFront();
        } else {
            this.emptyHintText.setVisibility(View.VISIBLE);
            this.emptyHintText.bringToFront();
        }
    }

    /**
     * Clearing the video temp directory removes temp outputs from earlier runs. Input images must be
     * named .0.jpg, .1.jpg and so on in the cache directory. A single image uses a separate
     * command.
     */
    private void createSlideVideo() {
        FileUtils.clearDirectory(FileUtils.getVideoTempDirPath());
        // The number of files in the cache directory decides between the single-image command and
        // the sequence command.
        int countInputImage = new File(FileUtils.getCacheDirPath()).listFiles().length;
        AppLogger.log(TAG, "Size input frame: " + countInputImage);
        // Value sent from SortAndEditActivity under durationExtra, 1.0 if it is absent, and passed
        // to whichever command runs.
        float timeFrame = getIntent().getFloatExtra(SortAndEditActivity.durationExtra, 1.0f);
        slideVideoPath = FileUtils.getVideoTempDirPath() +"/.slide_video_tmp.mp4";
        if(countInputImage == 1){
            executeFfmpeg(FfmpegCommands.slideImageCommand(FileUtils.getCacheDirPath() + "/.0.jpg", slideVideoPath, timeFrame, this.outputHeight), 111);
        }else {
            // .%d.jpg is an FFmpeg numbered-image pattern that matches .0.jpg, .1.jpg and onward.
            executeFfmpeg(FfmpegCommands.slideSequenceCommand(timeFrame, FileUtils.getCacheDirPath() + "/.%d.jpg", slideVideoPath, this.outputHeight), 111);
        }
    }

    private void initFfmpeg() {
        this.ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFfmpegLibrary();
    }

    /**
     * Unsupported devices get a blocking dialog, whether the cause is the thrown exception or the
     * handler's onFailure.
     */
    private void loadFfmpegLibrary() {
        try {
            this.ffmpeg.loadBinary(new FfmpegLoadCallback());
        } catch (FFmpegNotSupportedException e) {
            // FFmpeg is not supported by this device
            showUnsupportedDialog();
        }

    }

    class FfmpegLoadCallback extends LoadBinaryResponseHandler {

        @Override
        public void onFailure() {
            showUnsupportedDialog();
        }
    }

    /**
     * Not cancelable, so OK, which finishes the activity through FinishCallback, is the only way
     * out.
     */
    private void showUnsupportedDialog() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.device_not_supported))
                .content(getString(R.string.device_not_supported_message))
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive(new FinishCallback())
                .show();
    }

    class FinishCallback implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            finish();
        }
    }

    /**
     * Writes into the temp directory and runs step 112, whose success sets audioAdded. It is
     * called with the song itself, or with the joined file after step 110.
     */
    public void addAudioToVideo(String inputVideoPath, String inputAudioPath){
        audioVideoPath = FileUtils.getVideoTempDirPath() +"/.audio_video_tmp.mp4";
        executeFfmpeg(FfmpegCommands.addAudioCommand(inputVideoPath, inputAudioPath, audioVideoPath), 112);
    }

    /**
     * The frame output is the final named file in the export directory, not a temp file.
     */
    public void addFrameToVideo(String inputVideoPath, String inputVideoName) {
        framePath = FileUtils.getExportDirPath() +"/"+ inputVideoName +".mp4";
        AppLogger.log(TAG, "frameCurrentPath create = " + this.frameImagePath);
        // frameImagePath comes from setFrameImage; step 113's success handler previews framePath.
        executeFfmpeg(FfmpegCommands.addFrameCommand(inputVideoPath, this.frameImagePath, framePath), 113);
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * A null path shows a transparent border and clears hasFrameImage. A real path sets it, which
     * routes saving through the frame step.
     */
    public void setFrameImage(String path) {
        if (path == null) {
            hasFrameImage = false;
            this.borderImage.setImageResource(android.R.color.transparent);
        } else {
            hasFrameImage = true;
            this.frameImagePath = path;
            this.borderImage.setImageBitmap(BitmapLoader.load(path));
        }
    }

    /**
     * Reads the container's duration metadata, which MediaMetadataRetriever returns as a string of
     * milliseconds, and parses it to a long.
     */
    public long getVideoDuration(String inputFilePath){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource( this, Uri.fromFile( new File(inputFilePath)));
        String timeDuration = retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION);
        long duration = Long.parseLong( timeDuration );
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    public void onNextClicked() {
        showSaveNameDialog();
    }

    @Override
    protected void onActivityResult(int code, int result, Intent data) {
        if (data != null && result == RESULT_OK) {
            //handle result of pick audio intent
            if(code == 3){
                String position = data.getStringExtra("pos");
                selectedSongPos=Integer.parseInt(position);
                SongInfo currSong= MActivity.selectedSongs.get(selectedSongPos);
                selectedSongId= currSong.getId();
                songNameText.setText(currSong.getTitle());
                artistNameText.setText(currSong.getArtist());
                //add audio to video
                if (currSong != null) {
                    long audioDuration = currSong.getDuration();
                    // A song shorter than the video is repeated. With videoDuration 10000 and a
                    // 3000 song, numberAudios is 3 and the loop adds 4 copies, 12000 in all, which
                    // covers the video. A song at least as long goes straight to step 112, and
                    // while videoDuration is still 0 every song takes that path.
                    if (audioDuration < this.videoDuration){
                        int numberAudios = (int) (videoDuration / audioDuration);
                        //merge audio
                        ArrayList<String> arrMusic = new ArrayList<>();
                        for (int i = 0; i <=numberAudios; i++){
                            arrMusic.add(currSong.getPath());
                        }
                        mergeAudioClips(arrMusic, currSong.getPath());
                    }else {
                        addAudioToVideo(slideVideoPath, currSong.getPath());
                    }
                }
            }
        }

        super.onActivityResult(code, result, data);
    }

    @Override
    public void onBackPressed() {
        // NO stops playback and closes the screen, SAVE opens the name dialog, and CANCEL only
        // closes this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Do you Want to save changes?");
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (videoView != null){
                    videoView.stopPlayback();
                }
                finish();
            }
        });

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSaveNameDialog();
            }
        });

        builder.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rlAddMusic:
                openMusicPicker();
                break;
            case R.id.btnMusicChange:
                // Makes the delete button visible before picking a new song.
                deleteMusicButton.setVisibility(View.VISIBLE);
                openMusicPicker();
                break;
            case R.id.btnDeleteMusic:
                // Restarts this activity with the same intent and no transition animation, which
                // drops the added song and rebuilds the slide video from the cache images.
                finish();
                overridePendingTransition(0,0);
                startActivity(getIntent());
                overridePendingTransition(0,0);
                break;
            case R.id.tvCheckData:
                // Retries loading both lists after the empty hint is tapped.
                loadFilters();
                loadFrames();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker);
        this.activityHelper = new ActivityHelper(this);
        this.toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        this.toolbar.setBackListener(this).setNextListener(this);
        this.toolbar.setTitle(getString(R.string.video_maker_name));
        // Computed before initViews because the recycler heights set there subtract itemMargin.
        itemMargin = ((AppConfig.screenHeight - (AppConfig.videoHeight + dpToPx(50f) + dpToPx(50f))) / 2);
        // Must come before initViews, whose setupVideoView runs the first FFmpeg command on
        // this.ffmpeg.
        initFfmpeg();
        initViews();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Both this callback and onAdClosed open a deferred preview once and clear the
                // flag.
                if (pendingPreview) {
                    pendingPreview = false;
                    openPreview(previewPath);
                }
            }

            @Override
            public void onAdClosed() {
                if (pendingPreview) {
                    pendingPreview = false;
                    openPreview(previewPath);
                }
            }

            @Override
            public void onAdLoaded() {
            }
        });
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null){
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Saves the position only while the video is playing.
        if (videoView != null && videoView.isPlaying()) {
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved position of 0 skips the seek and restart.
        if (videoView != null && playbackPosition > 0) {
            videoView.seekTo(playbackPosition);
            videoView.start();
        }
    }
}
