/*
 * Opens the preview screen on a one-second video in the export directory. It checks that the
 * screen plays the given path and resumes after leaving only if it was playing before. It also
 * checks that the share buttons hand the file on as a file URI, and that a missing target app
 * gives a toast.
 */
package com.jalvomex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.appguru.love.jalvomex.R;
import com.jalvomex.Constants;
import com.jalvomex.TestSupport;
import com.jalvomex.media.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    @Test
    public void playsTheGivenPathSharesItAndToastsForAMissingApp() throws Exception {
        FileUtils.createDirectories();
        String path = TestSupport.video(new File(FileUtils.getExportDirPath(), "a.mp4"), 1).getAbsolutePath();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class)
                .putExtra(Constants.newPathKey, path);
        ActivityController<PreviewVideoActivity> screen = Robolectric.buildActivity(PreviewVideoActivity.class, start).setup();
        PreviewVideoActivity preview = screen.get();
        VideoView video = preview.findViewById(R.id.videoView);
        assertEquals(path, shadowOf(video).getVideoPath());

        video.seekTo(500);
        screen.pause().resume(); // back from another app: plays on
        assertTrue(video.isPlaying());
        // The 500 ms position survives the pause and resume.
        assertEquals(500, video.getCurrentPosition());
        video.pause(); // the user pauses
        screen.pause().resume();
        assertFalse(video.isPlaying());

        preview.findViewById(R.id.img_whatspp).performClick();
        Intent sent = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The stream extra is a file URI built from the absolute path.
        assertEquals("file://" + path, sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        preview.findViewById(R.id.img_share).performClick();
        // The share button starts a chooser whose wrapped intent, under EXTRA_INTENT, carries a
        // store link to this package and the video.
        Intent shared = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + preview.getPackageName(),
                shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("file://" + path, shared.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // With activity checking on, starting an intent that no installed activity handles throws,
        // and the screen turns that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        preview.findViewById(R.id.img_instagram).performClick();
        assertEquals("No App Found", ShadowToast.getTextOfLatestToast());
    }
}
