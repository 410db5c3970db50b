/*
 * Drives the video maker screen end to end under Robolectric. start writes dot-prefixed JPEGs into
 * the cache directory, opens the screen with a per-image duration and waits for the first ffmpeg
 * run, which builds the slide video. ffmpegDone is the sync point each test calls after any action
 * that launches a command: it joins the thread named "ffmpeg", lets the retriever read the slide
 * file, then idles the main looper so posted results run and may chain the next command. save and
 * addMusic replay the user's taps through the name dialog and the music picker, and
 * assertPreviewOf checks the screen opened after a save.
 */
package com.jalvomex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appguru.love.jalvomex.R;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.jalvomex.Constants;
import com.jalvomex.TestSupport;
import com.jalvomex.media.FileUtils;
import com.jalvomex.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JalvoMexActivityTest {
    /**
     * Shared application, used for string resources and the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void slideVideoLastsImagesTimesDurationAndPlays() throws Exception {
        JalvoMexActivity maker = start(1.5f, 2);
        File slide = slide();
        // With 1.5 s per image and 2 images the slide lasts 1.5 × 2 = 3 s, so 3000 ms within a 100
        // ms tolerance.
        assertEquals(3000, TestSupport.durationMs(slide), 100);
        // The video view receives the slide file's path once the first command's result has run.
        assertEquals(slide.getPath(), shadowOf((VideoView) maker.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void withoutFfmpegDeviceNotSupportedAndOkFinishes() throws Exception {
        // Points the binary lookup at a path that does not exist, so loading fails during setup;
        // the finally clears the property so later tests in the same JVM see the normal binary.
        System.setProperty("ffmpeg.binary", "/nonexistent");
        JalvoMexActivity maker;
        try {
            maker = start(1f, 1);
        } finally {
            System.clearProperty("ffmpeg.binary");
        }
        // Keeps the last MaterialDialog among all shown dialogs; if none is found the next line
        // fails with a NullPointerException.
        MaterialDialog dialog = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog) dialog = (MaterialDialog) d;
        }
        assertEquals(app.getString(R.string.device_not_supported), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(maker.isFinishing());
    }

    @Test
    public void tappedThemeFrameShowsOverVideoAndIsLaidOnTheSavedVideo() throws Exception {
        JalvoMexActivity maker = start(1f, 1);
        ((TabLayout) maker.findViewById(R.id.tabsToolsMenu)).getTabAt(0).select();
        RecyclerView frames = maker.findViewById(R.id.recycler_frame_video);
        TestSupport.waitFor(() -> frames.getChildCount() > 0);
        frames.getChildAt(0).performClick();
        ImageView border = maker.findViewById(R.id.iv_video_border);
        assertNotNull(((BitmapDrawable) border.getDrawable()).getBitmap());

        save(maker, "my clip");
        // The typed name "my clip" is saved with its space removed, as myclip.mp4.
        File saved = new File(FileUtils.getExportDirPath(), "myclip.mp4");
        assertPreviewOf(maker, saved);
        assertNotEquals(slide().length(), saved.length()); // made by ffmpeg, not copied
        // The framed output keeps the slide's duration within 100 ms.
        assertEquals(TestSupport.durationMs(slide()), TestSupport.durationMs(saved), 100);

        maker.setFrameImage(null); // the frame taken off again
        save(maker, "plain");
        // With no frame set, the saved file has the slide's exact length, so the slide is copied
        // rather than re-encoded.
        assertEquals(slide().length(), new File(FileUtils.getExportDirPath(), "plain.mp4").length());
    }

    @Test
    public void shortSongIsRepeatedOverTheVideoAndSavedWithItUnderAppNameAndTime() throws Exception {
        // A 1 s tone, registered as a MediaStore row so the music picker lists it.
        File song = TestSupport.song(new File(app.getCacheDir(), "tone.mp3"), 1);
        TestSupport.mediaStore(new String[]{"_id", "title", "artist", "duration", "_data"},
                new Object[]{7L, "Tone", "Me", TestSupport.durationMs(song), song.getPath()});
        // 3 s for one image makes a 3 s video, so the 1 s song has to be repeated to cover it.
        JalvoMexActivity maker = start(3f, 1);
        addMusic(maker);
        // Each command's result starts the next one, so each ffmpegDone waits for one command in
        // turn.
        ffmpegDone(); // concat
        ffmpegDone(); // mux

        save(maker, "");
        // An empty name makes the screen choose one beginning with the app name, so files are
        // filtered by that prefix and exactly one must match.
        File[] saved = new File(FileUtils.getExportDirPath()).listFiles((d, n) -> n.startsWith(app.getString(R.string.app_name)));
        assertEquals(1, saved.length);
        assertPreviewOf(maker, saved[0]);
        assertTrue(TestSupport.hasAudio(saved[0]));
        assertEquals(3000, TestSupport.durationMs(saved[0]), 150);
    }

    @Test
    public void songThatCannotBeMergedToastsAndClosesTheProgress() throws Exception {
        File song = new File(app.getCacheDir(), "broken.mp3");
        assertTrue(song.createNewFile()); // an empty file: no audio to join
        TestSupport.mediaStore(new String[]{"_id", "title", "artist", "duration", "_data"},
                new Object[]{8L, "Broken", "Me", 1000L, song.getPath()});
        JalvoMexActivity maker = start(3f, 1);
        addMusic(maker);
        // Only one ffmpegDone here: the join of the empty file fails, no mux follows, and the
        // failure path toasts and dismisses the progress dialog.
        ffmpegDone();
        assertEquals("Merge video fail", ShadowToast.getTextOfLatestToast());
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    /** Picks the one song that the music picker lists, as its row's tap does. */
    private static void addMusic(JalvoMexActivity maker) {
        // The add-music tap starts the picker for a result with request code 3.
        maker.findViewById(R.id.rlAddMusic).performClick();
        IntentForResult pick = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);
        // The picker is built from the exact intent the maker sent, so it sees the same extras.
        MActivity picker = Robolectric.buildActivity(MActivity.class, pick.intent).setup().get();
        ListView songs = picker.findViewById(R.id.song_list);
        songs.performItemClick(songs.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and data to the maker as the system would on return.
        shadowOf(maker).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void savesCopyUnderTypedNameAsksAgainForTakenNameAndBackAsksToLeave() throws Exception {
        JalvoMexActivity maker = start(1f, 1);
        save(maker, "my clip");
        File saved = new File(FileUtils.getExportDirPath(), "myclip.mp4");
        assertPreviewOf(maker, saved);
        assertEquals(slide().length(), saved.length());

        // A second save under an existing name toasts, shows the name dialog again and starts no
        // preview.
        save(maker, "my clip");
        assertEquals(app.getString(R.string.type_name_exited), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(maker).getNextStartedActivity());

        back(maker, DialogInterface.BUTTON_NEUTRAL); // CANCEL
        assertFalse(maker.isFinishing());
        back(maker, DialogInterface.BUTTON_NEGATIVE); // NO
        assertTrue(maker.isFinishing());
    }

    private static void back(Activity maker, int button) {
        // Back opens an alert asking whether to leave; the chosen button is clicked and the looper
        // idled so any finish it causes has run.
        maker.findViewById(R.id.toolbar_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the images as SortAndEdit does and opens the screen with the duration per image. */
    private JalvoMexActivity start(float seconds, int images) throws Exception {
        // The directories must exist before the JPEGs are written into them.
        FileUtils.createDirectories();
        // AppConfig is initialised from a plain activity before the screen is built.
        AppConfig.init(Robolectric.buildActivity(Activity.class).get()); // as the launcher does
        for (int i = 0; i < images; i++) {
            // Files are named .0.jpg, .1.jpg and so on; sizes vary per index, e.g. 64×48 for i = 0
            // and 48×64 for i = 1.
            TestSupport.jpeg(new File(FileUtils.getCacheDirPath(), "." + i + ".jpg"), 64 - 16 * i, 48 + 16 * i, Color.RED);
        }
        Intent intent = new Intent(app, JalvoMexActivity.class).putExtra(SortAndEditActivity.durationExtra, seconds);
        JalvoMexActivity maker;
        // The stand-in clears its busy flag under this lock before it posts a result: holding it keeps
        // setup's idling from running the slide step's result before ffmpegDone.
        synchronized (FFmpeg.getInstance(app)) {
            maker = Robolectric.buildActivity(JalvoMexActivity.class, intent).setup().get();
        }
        // Runs the slide step's result that the lock above held back during setup.
        ffmpegDone();
        return maker;
    }

    /**
     * Waits, without running the main looper, until the ffmpeg command exits and its results are
     * posted; gives the retriever the slide video's real duration (the slide step reads it); then runs
     * the results, which may start the next command.
     */
    private void ffmpegDone() throws Exception {
        // Joining each thread named "ffmpeg" waits for the running command to exit; a thread that
        // has already ended returns at once.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("ffmpeg")) thread.join();
        }
        // Skipped until the slide file exists.
        if (slide().exists()) TestSupport.readableByRetriever(app, slide());
        // Runs posted results, which may start another command for a later ffmpegDone to wait on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File slide() {
        return new File(FileUtils.getVideoTempDirPath(), ".slide_video_tmp.mp4");
    }

    private void save(JalvoMexActivity maker, String name) throws Exception {
        // Next opens the name dialog; the name is typed and confirmed, then the export command is
        // waited on.
        maker.findViewById(R.id.toolbar_next).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ffmpegDone();
    }

    private static void assertPreviewOf(Activity maker, File video) {
        // Consumes the next started activity, so each save's preview is checked once.
        Intent preview = shadowOf(maker).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video.getPath(), preview.getStringExtra(Constants.newPathKey));
        assertTrue(video.length() > 0);
    }
}
