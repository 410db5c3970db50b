/*
 * Tests the song picker screen against fake MediaStore rows. Each test writes real song files
 * under Music, registers them with ShadowMediaPlayer so the player can load them, fills the media
 * store, then opens the screen and waits for its rows. PlayerManager is a shared singleton, so
 * stopPlayer runs after every test to keep one test's playback from leaking into the next. Taps
 * are checked through the player's state, the bottom bar's labels and colours, and the activity's
 * result code.
 */
package com.jalvomex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.appguru.love.jalvomex.R;
import com.jalvomex.TestSupport;
import com.jalvomex.music.PlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    static final String[] COLUMNS = {Media._ID, Media.TITLE, Media.ARTIST, Media.DURATION, Media.DATA};
    static PlayerManager pm = PlayerManager.getInstance();
    /**
     * Set by open, so tests can drive pause and resume on the latest screen.
     */
    static ActivityController<MusicActivity> screen;

    @After
    public void stopPlayer() {
        pm.stop(RuntimeEnvironment.getApplication(), true, true);
    }

    static File song(String name, int seconds) throws Exception {
        File f = TestSupport.song(new File(Environment.getExternalStorageDirectory(), "Music/" + name), seconds);
        // Registers the file's real length in ms and a zero preparation delay, so
        // ShadowMediaPlayer can load the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo((int) TestSupport.durationMs(f), 0));
        return f;
    }

    static Activity open(int rows) throws Exception {
        screen = Robolectric.buildActivity(MusicActivity.class).setup();
        Activity a = screen.get();
        ListView list = a.findViewById(R.id.recycler_allSongs);
        // The list fills asynchronously; waits until exactly the expected number of rows are laid
        // out.
        TestSupport.waitFor(() -> list.getChildCount() == rows);
        return a;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int i) {
        return ((ListView) a.findViewById(R.id.recycler_allSongs)).getChildAt(i);
    }

    @Test
    public void listsTapPlaysButtonTogglesApplyStopsAndReturnsOk() throws Exception {
        File a = song("a.mp3", 3), b = song("b.m4a", 65);
        // Durations go in as text, as the duration column holds them.
        TestSupport.mediaStore(COLUMNS,
                new Object[]{1L, "Alpha", "Ann", String.valueOf(TestSupport.durationMs(a)), a.getPath()},
                new Object[]{2L, "Beta", "Bob", String.valueOf(TestSupport.durationMs(b)), b.getPath()});
        Activity activity = open(2);
        assertEquals("Alpha", text(row(activity, 0), R.id.inflate_allsong_textsongname));
        // 3 s is formatted as 0:03 and 65 s as 1:05, followed by " | " and the artist.
        assertEquals("0:03 | Ann", text(row(activity, 0), R.id.inflate_allsong_textsongArtisName_duration));
        assertEquals("Beta", text(row(activity, 1), R.id.inflate_allsong_textsongname));
        assertEquals("1:05 | Bob", text(row(activity, 1), R.id.inflate_allsong_textsongArtisName_duration));

        row(activity, 1).performClick();
        assertTrue(pm.isPlaying());
        assertEquals(b.getPath(), pm.getCurrentSong().getPath());
        assertEquals("Beta", text(activity.getWindow().getDecorView(), R.id.txt_playesongname));
        assertEquals("Bob", text(activity.getWindow().getDecorView(), R.id.txt_songartistname));
        TextView play = activity.findViewById(R.id.bottombar_play);
        assertEquals(activity.getString(R.string.pause), play.getText().toString());
        // While playing, the button also carries the accent colour as its background.
        assertEquals(activity.getColor(R.color.colorAccent), ((ColorDrawable) play.getBackground()).getColor());

        play.performClick();
        assertFalse(pm.isPlaying());
        assertEquals(activity.getString(R.string.play), play.getText().toString());
        screen.pause().resume(); // leaving and coming back keeps a paused song paused
        assertFalse(pm.isPlaying());
        play.performClick();
        assertTrue(pm.isPlaying());
        assertEquals(activity.getString(R.string.pause), play.getText().toString());
        screen.pause(); // leaving pauses the song, coming back plays it on
        assertFalse(pm.isPlaying());
        assertEquals(activity.getString(R.string.play), play.getText().toString());
        screen.resume();
        assertTrue(pm.isPlaying());
        assertEquals(activity.getString(R.string.pause), play.getText().toString());

        // Apply stops the song, clears the current song and returns RESULT_OK.
        activity.findViewById(R.id.btnApply).performClick();
        assertFalse(pm.isPlaying());
        assertNull(pm.getCurrentSong());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void durationNotANumberShowsArtistAloneAndBackOrCloseCancels() throws Exception {
        File a = song("a.mp3", 2);
        // A null duration cannot be read as a number, so the row shows the artist with no time.
        TestSupport.mediaStore(COLUMNS, new Object[]{7L, "Alpha", "Ann", null, a.getPath()});
        Activity activity = open(1);
        assertEquals("Ann", text(row(activity, 0), R.id.inflate_allsong_textsongArtisName_duration));
        row(activity, 0).performClick();
        assertTrue(pm.isPlaying());
        // Back while a song plays still ends the screen with RESULT_CANCELED.
        activity.findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // A fresh screen checks the close button the same way.
        activity = open(1);
        activity.findViewById(R.id.toolbar_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
