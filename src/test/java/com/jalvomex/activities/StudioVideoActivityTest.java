/*
 * Robolectric tests of the studio screen, which lists the videos in the export folder newest
 * first, in a two-column grid. saved() writes each video into that folder and sets its
 * modification time. open() starts the activity, waits for its scan to finish, lets the main
 * looper lay the screen out, and reads back the name and duration of each visible cell. open()
 * also sets the studio and grid fields, so every test calls it before clicking or inspecting
 * views.
 */
package com.jalvomex.activities;

import static com.jalvomex.TestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appguru.love.jalvomex.R;
import com.jalvomex.Constants;
import com.jalvomex.media.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StudioVideoActivityTest {
    /**
     * Replaced on each open() call; createOpensPicker() and the assertions read whichever activity
     * was opened last.
     */
    StudioVideoActivity studio;
    RecyclerView grid;

    /** A video in the studio folder, made (seconds > 0) or copied from another, readable by the retriever. */
    File saved(String name, int seconds, File copyOf, long modified) throws Exception {
        FileUtils.createDirectories();
        File f = new File(FileUtils.getExportDirPath(), name);
        // With seconds of zero or less, copyOf must be non-null and the target must not exist yet,
        // since Files.copy without options refuses to overwrite.
        if (seconds > 0) video(f, seconds); else Files.copy(copyOf.toPath(), f.toPath());
        // The scan orders by this time in milliseconds, so each test gives its files distinct
        // values such as 1_000_000_000L and 2_000_000_000L.
        f.setLastModified(modified);
        readableByRetriever(RuntimeEnvironment.getApplication(), f);
        return f;
    }

    /** Starts the studio, waits for its scan, and returns the cells' "name duration" texts. */
    List<String> open() throws Exception {
        studio = Robolectric.buildActivity(StudioVideoActivity.class).setup().get();
        grid = studio.findViewById(R.id.recycler_view);
        View empty = studio.findViewById(R.id.ll_no_video);
        // The scan ends either with an adapter on the grid or with the empty view shown, so this
        // waits for either and covers both a full and an empty folder.
        waitFor(() -> grid.getAdapter() != null || empty.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the window lays the screen out
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            // Cells that are hidden or have zero size are skipped, so only cells a user could see
            // are compared.
            if (laidOut(c)) {
                cells.add(((TextView) c.findViewById(R.id.tv_name)).getText() + " "
                        + ((TextView) c.findViewById(R.id.tv_duration)).getText());
            }
        }
        return cells;
    }

    /**
     * True only when the view and its ancestors are visible and layout has given it a positive
     * width and height.
     */
    static boolean laidOut(View v) {
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** Create shows and opens the picker, with or without saved videos. */
    void createOpensPicker() {
        View create = studio.findViewById(R.id.btn_create);
        assertTrue(laidOut(create));
        create.performClick();
        // The click does not start the activity under Robolectric; the started intent is only
        // queued on the shadow and read back here.
        assertEquals(PickImageActivity.class.getName(),
                shadowOf(studio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsVideosNewestFirstInTwoColumnsWithDurations() throws Exception {
        saved("a.mp4", 1, null, 1_000_000_000L);
        saved("b.mp4", 2, null, 2_000_000_000L);
        // b.mp4 has the later time, so it comes first; its 2-second length shows as 0:02.
        assertEquals(asList("b.mp4 0:02", "a.mp4 0:01"), open());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, studio.findViewById(R.id.ll_no_video).getVisibility());
        createOpensPicker();
    }

    @Test
    public void tappingAVideoOpensItsPreview() throws Exception {
        File older = saved("a.mp4", 1, null, 1_000_000_000L);
        // A length of 0 copies a.mp4, so b.mp4 holds the same video under a newer time.
        saved("b.mp4", 0, older, 2_000_000_000L);
        assertEquals(2, open().size());
        // Newest first puts b.mp4 at child 0, so child 1 is the older a.mp4, whose path must be
        // the extra passed on.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(studio).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), next.getStringExtra(Constants.newPathKey));
    }

    @Test
    public void emptyFolderShowsEmptyStateAndCreateOpensPicker() throws Exception {
        assertEquals(asList(), open());
        // Checks the empty view's first child as well, so the empty state has to be visible and
        // laid out, not just marked visible.
        assertTrue(laidOut(((ViewGroup) studio.findViewById(R.id.ll_no_video)).getChildAt(0)));
        assertEquals(View.GONE, grid.getVisibility());
        createOpensPicker();
    }

    @Test
    public void scanSkipsUnreadableFilesAndSortsByCreateTimeNotListing() throws Exception {
        File a = saved("a.mp4", 1, null, 2_000_000_000L);
        saved("b.mp4", 0, a, 3_000_000_000L);
        saved("c.mp4", 0, a, 1_000_000_000L);
        // The newest file in the folder, at 4_000_000_000L, but not a video, so the scan must
        // leave it out rather than list it first.
        File text = new File(FileUtils.getExportDirPath(), "notes.txt");
        Files.write(text.toPath(), "not a video".getBytes());
        text.setLastModified(4_000_000_000L);
        // b (3e9), a (2e9), c (1e9): the copies are ordered by their times, not by name.
        assertEquals(asList("b.mp4 0:01", "a.mp4 0:01", "c.mp4 0:01"), open());
        // Only a's time changes, to the newest, so the file names stay the same and a must move to
        // the front.
        a.setLastModified(5_000_000_000L); // the listing stays, the order must change
        assertEquals(asList("a.mp4 0:01", "b.mp4 0:01", "c.mp4 0:01"), open());
    }
}
