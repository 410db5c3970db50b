/*
 * Tests static helpers: StickerResources' groups and list conversion, DurationFormatter's text,
 * and FileUtils' extension parsing, copying, clearing and deleting. The sticker test checks the
 * count, array sizes, names and icons of each group list. The file test writes to the cache folder
 * and then clears and removes it.
 */
package com.jalvomex.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appguru.love.jalvomex.R;
import com.jalvomex.edit.model.Clip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void stickerGroupsHoldTheirArraysInOrderWithTheirIcons() {
        List<Clip> stickers = StickerResources.getStickerGroups();
        assertEquals(4, stickers.size());
        int[] sizes = {80, 31, 60, 80};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(sizes[i], stickers.get(i).getIds().length);
            // Each group's icon has to be one of the group's own ids.
            assertTrue(StickerResources.toIntegerList(stickers.get(i).getIds()).contains(stickers.get(i).getIconId()));
        }
        assertEquals("animal_sticker", stickers.get(2).getName());

        List<Clip> story = StickerResources.getStoryStickerGroups();
        assertEquals(R.drawable.icon_stories, story.get(0).getIconId());
        assertEquals(36, story.get(0).getIds().length);
        assertEquals(12, story.get(2).getIds().length);

        List<Clip> themes = StickerResources.getThemeGroups();
        assertEquals(R.drawable.theme_frame1, (int) StickerResources.toIntegerList(themes.get(0).getIds()).get(0));
        assertEquals(44, StickerResources.toIntegerList(themes.get(1).getIds()).size());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void integerListIsReadOnly() {
        // The returned list cannot be changed, so any caller that tries to clear or add to it gets
        // an exception.
        StickerResources.toIntegerList(StickerResources.themeFrameIds).clear();
    }

    @Test
    public void durationsAreMinutesAndTwoDigitSeconds() {
        // 999 ms is under a whole second and is cut off to 0:00; 65_000 ms is 1:05.
        assertEquals("0:00", DurationFormatter.formatDuration(999));
        assertEquals("1:05", DurationFormatter.formatDuration(65_000));
        // 3_725_000 ms is 62 min 5 s, shown as 2:05: only the minutes within the hour appear.
        assertEquals("2:05", DurationFormatter.formatDuration(3_725_000));
        // 600_000 ms is 10 minutes; minutes get no padding and seconds always get two digits.
        assertEquals("10:00", DurationFormatter.formatDuration(600_000));
    }

    @Test
    public void filesAreCopiedClearedAndNamed() throws Exception {
        assertEquals("mp4", FileUtils.getFileExtension("/a/clip.mp4"));
        // Only the text after the last dot counts, so "a.tar.gz" gives "gz".
        assertEquals("gz", FileUtils.getFileExtension("a.tar.gz"));
        // A name whose only dot comes first has no extension.
        assertEquals("", FileUtils.getFileExtension(".nomedia"));

        FileUtils.createDirectories();
        File dir = new File(FileUtils.getCacheDirPath());
        File src = new File(dir, "src.bin");
        byte[] bytes = new byte[3000];
        // 3000 bytes wrap through 0 to 255 more than once, so a dropped or shifted chunk would
        // change the compared content.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(src.toPath(), bytes);
        File copy = new File(new File(dir, "sub"), "copy.bin");
        // The parent of the target is created here, so copyFile writes into a folder that already
        // exists.
        copy.getParentFile().mkdirs();
        FileUtils.copyFile(src.getPath(), copy.getPath());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        // clearDirectory leaves the folder itself in place, while deletePath below removes it
        // entirely.
        FileUtils.clearDirectory(dir.getPath());
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        FileUtils.deletePath(dir.getPath());
        assertFalse(dir.exists());
    }
}
