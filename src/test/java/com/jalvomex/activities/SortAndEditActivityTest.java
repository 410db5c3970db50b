/*
 * Drives the photo sorting screen. start writes n solid 200×200 JPEGs in red, green and blue into
 * the temp directory, passes their paths under "ARRAY_IMAGE" and builds the screen. Since each
 * photo has one colour, cells reads the grid back as a string such as "RGB" by sampling each
 * thumbnail's centre, so swaps and deletes show as reordered letters. drag sends down, move and up
 * events at cell centres, and click and grid advance the main looper 100 ms so posted work
 * settles. The time dialog, the editor round trip and the final write of ordered photos to the
 * cache directory are checked too.
 */
package com.jalvomex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appguru.love.jalvomex.R;
import com.jalvomex.Constants;
import com.jalvomex.TestSupport;
import com.jalvomex.gallerynew.dragdrop.DynamicGridView;
import com.jalvomex.media.FileUtils;
import com.jalvomex.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SortAndEditActivityTest {
    /**
     * Opaque red, green and blue, indexed by photo number.
     */
    static final int[] RGB = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    /**
     * Paths in creation order; index i is the i-th photo's file.
     */
    final ArrayList<String> paths = new ArrayList<>();

    SortAndEditActivity start(int n) throws Exception {
        FileUtils.createDirectories();
        for (int i = 0; i < n; i++) {
            paths.add(TestSupport.jpeg(new File(FileUtils.getTempDirPath(), i + ".jpg"), 200, 200, RGB[i]).getPath());
        }
        ActivityController<SortAndEditActivity> c = Robolectric.buildActivity(SortAndEditActivity.class,
                new Intent().putStringArrayListExtra("ARRAY_IMAGE", paths));
        // AppConfig is initialised with the built activity before setup runs its lifecycle.
        AppConfig.init(c.get());
        return c.setup().get();
    }

    static void idle() {
        // Advances the main looper clock by 100 ms, running the tasks that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static char colour(Bitmap b) {
        // Red is bits 16–23 and green bits 8–15; a centre pixel of 0xFF00FF00 gives r = 0 and g =
        // 255, so 'G'; a pixel with neither above 128 counts as 'B'.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2), r = (p >> 16) & 255, g = (p >> 8) & 255;
        return r > 128 ? 'R' : g > 128 ? 'G' : 'B';
    }

    static GridView grid(Activity a) {
        idle();
        return a.findViewById(R.id.dynamic_grid);
    }

    static Bitmap thumb(Activity a, int i) {
        return ((BitmapDrawable) ((ImageView) grid(a).getChildAt(i).findViewById(R.id.imgThumb)).getDrawable()).getBitmap();
    }

    static String cells(Activity a) {
        String s = "";
        // grid and thumb each idle the looper, so every read in this loop sees a settled grid.
        for (int i = 0; i < grid(a).getChildCount(); i++) s += colour(thumb(a, i));
        return s;
    }

    static void touch(GridView g, int action, int cell) {
        View v = g.getChildAt(cell);
        // The event is placed at the centre of the target cell in grid coordinates, with down and
        // event times of zero.
        g.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f, 0));
    }

    static void drag(Activity a, int from, int to) {
        GridView g = grid(a);
        touch(g, MotionEvent.ACTION_DOWN, from);
        touch(g, MotionEvent.ACTION_MOVE, to);
        touch(g, MotionEvent.ACTION_UP, to);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static MaterialDialog chooseTime(Activity a, int selected, int index) {
        click(a, R.id.btnTime);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = d.getRecyclerView();
        // The time dialog lists ten choices; selected is the index it checks when opened.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(selected, d.getSelectedIndex());
        // Scrolls first so the row at index has a view holder to click.
        list.scrollToPosition(index);
        idle();
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        return d;
    }

    static int deleteIcons(Activity a) {
        int n = 0;
        // Counts the cells whose delete icon is visible.
        for (int i = 0; i < grid(a).getChildCount(); i++)
            if (grid(a).getChildAt(i).findViewById(R.id.imgDelete).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    @Test
    public void gridSwapDragDeleteAndTime() throws Exception {
        SortAndEditActivity a = start(3);
        // start(3) lays out red, green and blue in order.
        assertEquals("RGB", cells(a));
        click(a, R.id.btnSwap);
        // In swap mode, dragging cell 0 onto cell 2 exchanges them: RGB becomes BGR.
        drag(a, 0, 2);
        assertEquals("BGR", cells(a));
        click(a, R.id.btnDelete);
        // Deleting the middle cell removes green, leaving BR.
        grid(a).getChildAt(1).findViewById(R.id.imgDelete).performClick();
        assertEquals("BR", cells(a));
        chooseTime(a, 2, 4).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Time(2s)", ((TextView) a.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void dragAndDeleteRules() throws Exception {
        SortAndEditActivity a = start(3);
        drag(a, 0, 2); // no Swap: no drag
        click(a, R.id.btnSwap);
        click(a, R.id.btnSwap); // Swap again ends it
        drag(a, 0, 2);
        click(a, R.id.btnSwap);
        // Swap mode on: dragging 0 to 1 turns RGB into GRB, and the drop ends drag mode, so the
        // next drag changes nothing.
        drag(a, 0, 1);
        drag(a, 1, 2); // the drop ended drag mode
        assertEquals("GRB", cells(a));
        click(a, R.id.btnDelete);
        assertEquals(3, deleteIcons(a));
        click(a, R.id.btnSwap); // Swap leaves delete mode
        assertEquals(0, deleteIcons(a));
        // Now in swap mode, dragging 2 onto 0 exchanges B and G: GRB becomes BRG.
        drag(a, 2, 0);
        assertEquals("BRG", cells(a));
        click(a, R.id.btnDelete);
        // A second Delete press turns delete mode off again.
        click(a, R.id.btnDelete);
        assertEquals(0, deleteIcons(a));
        click(a, R.id.btnSwap);
        a.onBackPressed(); // back in drag mode only ends it
        assertFalse(((DynamicGridView) grid(a)).isEditMode());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void onePhotoDefaultsToFiveSecondsAndCancelKeepsTheLabel() throws Exception {
        SortAndEditActivity a = start(1);
        TextView time = a.findViewById(R.id.tvTime);
        assertEquals("Time(5s)", time.getText().toString());
        // With one photo, Next passes 5.0 as the duration extra.
        assertEquals(5.0f, next(a).getFloatExtra(SortAndEditActivity.durationExtra, 0), 0);
        // At 5 s the dialog opens on index 8; picking index 0 and then Negative leaves the label
        // unchanged.
        chooseTime(a, 8, 0).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("Time(5s)", time.getText().toString());
    }

    @Test
    public void editPhotoWritesTheStickerAndTheGridShowsIt() throws Exception {
        SortAndEditActivity a = start(3);
        // Tapping cell 1 opens the editor for a result with the second photo's path.
        grid(a).performItemClick(grid(a).getChildAt(1), 1, 1);
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(paths.get(1), edit.getStringExtra(Constants.newPathKey));
        EditPhotoActivity e = Robolectric.buildActivity(EditPhotoActivity.class, edit).setup().get();
        assertNotNull(((ImageView) e.findViewById(R.id.imgPhoto)).getDrawable());
        sticker(e);
        // Next saves the sticker into the same file and returns RESULT_OK.
        click(e, R.id.toolbar_next);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertTrue(e.isFinishing());
        assertTrue(marked(BitmapFactory.decodeFile(paths.get(1))));
        // Handing RESULT_OK back makes the grid show cell 1's edited file.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(marked(thumb(a, 1)));
    }

    @Test
    public void editorBackAndCloseWriteNothing() throws Exception {
        start(1);
        // The file's bytes before editing, compared after both tries.
        byte[] original = Files.readAllBytes(new File(paths.get(0)).toPath());
        // Back and close are each tried on a fresh editor with a sticker placed.
        for (int id : new int[]{R.id.toolbar_back, R.id.toolbar_close}) {
            EditPhotoActivity e = Robolectric.buildActivity(EditPhotoActivity.class,
                    new Intent().putExtra(Constants.newPathKey, paths.get(0))).setup().get();
            sticker(e);
            click(e, id);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
            assertTrue(e.isFinishing());
        }
        assertArrayEquals(original, Files.readAllBytes(new File(paths.get(0)).toPath()));
    }

    @Test
    public void nextWritesThePhotosInTheArrangedOrderAndOpensTheVideoMaker() throws Exception {
        SortAndEditActivity a = start(3);
        // An extra .3.jpg beyond the three photos must be removed when Next writes.
        TestSupport.jpeg(new File(FileUtils.getCacheDirPath(), ".3.jpg"), 10, 10, 0); // from an earlier run
        click(a, R.id.btnSwap);
        drag(a, 0, 2);
        // Index 9 is confirmed, which Next passes on as a 10 s duration.
        chooseTime(a, 2, 9).getActionButton(DialogAction.POSITIVE).performClick();
        Intent next = next(a);
        String order = "";
        // Reads .0.jpg to .2.jpg from the cache directory in order, so the letters show the
        // written order.
        for (int i = 0; i < 3; i++) order += colour(BitmapFactory.decodeFile(FileUtils.getCacheDirPath() + "/." + i + ".jpg"));
        assertEquals("BGR", order);
        assertFalse(new File(FileUtils.getCacheDirPath(), ".3.jpg").exists());
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The bar's maximum is the photo count and the text shows written/total, ending at 3/3.
        assertEquals(3, ((ProgressBar) progress.getCustomView().findViewById(R.id.progressBar)).getMax());
        assertEquals("3/3", ((TextView) progress.getCustomView().findViewById(R.id.txtPercent)).getText().toString());
        assertEquals(JalvoMexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10.0f, next.getFloatExtra(SortAndEditActivity.durationExtra, 0), 0);
    }

    /** Next: the photos are written while the progress shows, then the video maker opens. */
    static Intent next(Activity a) throws Exception {
        a.findViewById(R.id.toolbar_next).performClick();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // No activity starts while the photos are still being written; waitFor then polls until
        // the progress closes.
        assertNull(shadowOf(a).getNextStartedActivity());
        TestSupport.waitFor(() -> !progress.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    static void sticker(Activity e) {
        RecyclerView list = e.findViewById(R.id.stickerList);
        // The first row's click returns false, as no listener handles it; the second row is a
        // sticker.
        assertFalse(list.getChildAt(0).performClick()); // a group's icon
        list.getChildAt(1).performClick();
    }

    // The photo's middle holds pixels far from its plain colour.
    static boolean marked(Bitmap b) {
        // The corner pixel is taken as the plain colour; only the middle band from 3/8 to 5/8 of
        // each side is scanned.
        int base = b.getPixel(0, 0), w = b.getWidth(), h = b.getHeight();
        for (int x = w * 3 / 8; x < w * 5 / 8; x++)
            for (int y = h * 3 / 8; y < h * 5 / 8; y++) {
                int p = b.getPixel(x, y), d = 0;
                // Sums the absolute differences of the blue, green and red channels; white on red
                // gives 255 + 255 + 0 = 510, over the 120 limit.
                for (int s = 0; s < 24; s += 8) d += Math.abs(((p >> s) & 255) - ((base >> s) & 255));
                if (d > 120) return true;
            }
        return false;
    }
}
