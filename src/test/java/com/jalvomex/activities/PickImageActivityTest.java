/*
 * Checks the gallery picker with three photos in DCIM registered in the media store. Tapping grid
 * cells builds a selected strip, a count title and dimmed grid marks, which must stay in step
 * however an item is added or removed. setUp waits for the grid's three cells before each test,
 * and tap idles the main looper after every click so posted updates are visible. Next copies the
 * chosen photos into the temp directory, numbered in tap order, and opens the sort and edit
 * screen.
 */
package com.jalvomex.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.appguru.love.jalvomex.R;
import com.jalvomex.TestSupport;
import com.jalvomex.media.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    /**
     * Photo files written in setUp, indexed by grid position.
     */
    private final File[] photos = new File[3];
    private PickImageActivity activity;
    private RecyclerView grid;
    private RecyclerView strip;

    @Before
    public void setUp() throws Exception {
        FileUtils.createDirectories();
        Object[][] rows = new Object[3][];
        for (int i = 0; i < 3; i++) {
            photos[i] = TestSupport.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg"),
                    40 + i * 10, 30, 0xFF102030 * (i + 1));
            // Media store rows carry ids from 1 and each file's absolute path.
            rows[i] = new Object[]{i + 1L, photos[i].getAbsolutePath()};
        }
        TestSupport.mediaStore(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, rows);
        activity = Robolectric.buildActivity(PickImageActivity.class).setup().get();
        TestSupport.waitFor(() -> {
            // Looked up inside the lambda because the grid may not exist at the first check.
            grid = activity.findViewById(R.id.rv_gallery_images);
            return grid != null && grid.getChildCount() == 3;
        });
        strip = activity.findViewById(R.id.rc_selected_photos);
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_selected_title)).getText().toString();
    }

    /** Grid cells shown as selected (dimmed), by position. */
    private String gridMarks() {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            // An alpha below 1 marks a selected cell as 'x', otherwise '-'; cells 0 and 2 selected
            // give "x-x".
            marks.append(cell.findViewById(R.id.iv_gallery_image).getAlpha() < 1f ? 'x' : '-');
        }
        return marks.toString();
    }

    @Test
    public void tapTwoThenNextCopiesThemInTapOrderAndOpensSortAndEdit() throws Exception {
        // Taps position 2 before 0, so the strip and the copies follow the order 2, 0.
        tap(grid.findViewHolderForAdapterPosition(2).itemView);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("Selected 2 image(s)", title());
        assertEquals("x-x", gridMarks());

        tap(activity.findViewById(R.id.toolbar_next));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SortAndEditActivity.class.getName(), next.getComponent().getClassName());
        String temp = FileUtils.getTempDirPath();
        // Copies are named by selection index, 0.jpg then 1.jpg, not by grid position.
        assertEquals(Arrays.asList(temp + "/0.jpg", temp + "/1.jpg"), next.getStringArrayListExtra("ARRAY_IMAGE"));
        // 0.jpg holds photo 2's bytes and 1.jpg photo 0's, matching the tap order.
        assertArrayEquals(Files.readAllBytes(photos[2].toPath()), Files.readAllBytes(new File(temp, "0.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(photos[0].toPath()), Files.readAllBytes(new File(temp, "1.jpg").toPath()));
    }

    @Test
    public void tapAgainDeleteIconAndClearKeepStripAndGridInStep() throws Exception {
        for (int i = 0; i < 3; i++) {
            tap(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        assertEquals("Selected 3 image(s)", title());

        // Tapping a selected image again removes it.
        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("Selected 2 image(s)", title());
        assertEquals("x-x", gridMarks());

        // The strip's delete icon on its first photo (grid position 0).
        TestSupport.waitFor(() -> strip.getChildCount() == 2);
        // After position 1 was removed, the strip holds grid positions 0 and 2, so deleting its
        // first item leaves only position 2 marked.
        tap(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selected_delete));
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("Selected 1 image(s)", title());
        assertEquals("--x", gridMarks());

        tap(activity.findViewById(R.id.btn_clear));
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals("Selected 0 image(s)", title());
        assertEquals("---", gridMarks());
        // The empty placeholder shows once nothing is selected.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selected_photos_empty).getVisibility());

        // Next with none: the toast, and no editor.
        tap(activity.findViewById(R.id.toolbar_next));
        assertEquals(activity.getString(R.string.strMinPhotoCount), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
