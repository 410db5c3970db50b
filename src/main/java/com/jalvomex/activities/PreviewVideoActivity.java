package com.jalvomex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appguru.love.jalvomex.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.jalvomex.BaseActivity;
import com.jalvomex.Constants;
import com.jalvomex.util.AppConfig;
import com.jalvomex.gallerynew.ui.ToolbarView;

public class PreviewVideoActivity extends BaseActivity implements View.OnClickListener,
        ToolbarView.BackListener, ToolbarView.CloseListener {

    private static final String TAG = PreviewVideoActivity.class.getSimpleName();

    private UniversalVideoView videoView;
    private String videoPath;

    /**
     * Saved by onPause; 0 means nothing to restore, and onResume resets it to 0 after seeking.
     */
    private int playbackPosition;

    /**
     * Binds the video view and its controller on first use, so videoView stays null when no intent
     * arrived, and the lifecycle methods check for that.
     */
    private void playVideo(String path) {
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        UniversalMediaController mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onCloseClicked() {
        onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        ToolbarView toolbarView = (ToolbarView) findViewById(R.id.mMainToolbar);
        toolbarView
                .setBackListener(PreviewVideoActivity.this)
                .setCloseListener(PreviewVideoActivity.this);
        toolbarView.setTitle(getString(R.string.preview_activity_name));
        toolbarView.refresh();

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlPlayerVideo);
        // Changes the height through the existing layout params, using the value from
        // AppConfig.videoHeight.
        relativeLayout.getLayoutParams().height = AppConfig.videoHeight;
        Intent intent = this.getIntent();
        if (intent != null) {
            // Null when the extra is missing; the share buttons then do nothing, because onClick
            // checks videoPath.
            videoPath = intent.getStringExtra(Constants.newPathKey);
            playVideo(videoPath);
        }
        findViewById(R.id.img_whatspp).setOnClickListener(this);
        findViewById(R.id.img_instagram).setOnClickListener(this);
        findViewById(R.id.img_facebook).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        onPermissionResult(1);

        // Mobile Ads
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Stops playback before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onBackPressed();
    }

    /**
     * Each of the first three keys targets one app package with an ACTION_SEND of the file; if
     * startActivity throws, for example because no activity in that package handles it, a "No App
     * Found" toast shows. The "share" key opens a chooser with the file, a subject and a store
     * link; any other key does nothing.
     */
    public void shareVideo(String packageName) {
        if (packageName.equals("com.whatsapp")) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/3gp");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + videoPath));
                sendIntent.setPackage("com.whatsapp");
                startActivity(sendIntent);
            } catch (Exception e) {
                Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
            }
        } else if (packageName.equals("com.facebook.katana")) {
            try {
                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("video/3gp");
                facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + videoPath));
                facebookIntent.setPackage("com.facebook.katana");
                startActivity(facebookIntent);
            } catch (Exception e) {
                Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
            }
        } else if (packageName.equals("com.instagram.android")) {
            try {
                Intent instaIntent = new Intent(Intent.ACTION_SEND);
                instaIntent.setType("video/3gp");
                instaIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + videoPath));
                instaIntent.setPackage("com.instagram.android");
                startActivity(instaIntent);
            } catch (Exception e) {
                Toast.makeText(this, "No App Found", Toast.LENGTH_LONG).show();
            }
        } else if (packageName.equals("share")) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/3gp");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + videoPath));
            String appPackageName = PreviewVideoActivity.this.getPackageName();
            // Built from this app's own package name, so the link points at its store listing.
            String playStorelink = "https://play.google.com/store/apps/details?id=" + appPackageName;
            sharingIntent.putExtra(Intent.EXTRA_TEXT, playStorelink);
            startActivity(Intent.createChooser(sharingIntent, "Email:"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_whatspp:
                if (videoPath != null) {
                    shareVideo("com.whatsapp");
                }
                break;
            case R.id.img_instagram:
                if (videoPath != null) {
                    shareVideo("com.instagram.android");
                }

                break;
            case R.id.img_facebook:
                if (videoPath != null) {
                    shareVideo("com.facebook.katana");
                }

                break;
            case R.id.img_share:
                if (videoPath != null) {
                    shareVideo("share");
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when onPause caught the video playing and saved a position above 0; a video
        // that was already paused stays paused.
        if (videoView != null && playbackPosition > 0) {
            videoView.seekTo(playbackPosition);
            videoView.start();
            playbackPosition = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            // Saved before pausing so onResume can seek back to it.
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }
}
