package com.jalvomex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: waiting on the main looper, real JPEG and media files, and a MediaStore that
 * answers with given rows.
 */
public final class TestSupport {

    /** Idles the main looper until the condition holds, for up to two minutes. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Writes a real JPEG file of one colour. */
    public static File jpeg(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs Debian's ffmpeg (or ffprobe) and returns what it printed; fails on a non-zero exit. */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
        }
        if (process.waitFor() != 0) {
            throw new AssertionError(Arrays.toString(command) + " failed:\n" + output);
        }
        return output.toString();
    }

    /** A real video of the given length in seconds, made with ffmpeg. */
    public static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", String.valueOf(seconds),
                "-pix_fmt", "yuv420p", file.getAbsolutePath());
        return file;
    }

    /** A real song (a tone) of the given length in seconds, made with ffmpeg. */
    public static File song(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getAbsolutePath());
        return file;
    }

    /** The duration in ms that ffprobe reads from the file. */
    public static long durationMs(File file) throws Exception {
        String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                file.getAbsolutePath()).trim();
        return Math.round(Double.parseDouble(seconds) * 1000);
    }

    /** Whether the file has an audio stream, as ffprobe reads it. */
    public static boolean hasAudio(File file) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", file.getAbsolutePath()).contains("audio");
    }

    /**
     * Robolectric's MediaMetadataRetriever reads no file: this gives it the file's real duration, as a
     * device would read it.
     */
    public static void readableByRetriever(Context context, File file) throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs(file)));
    }

    /** Makes the device's MediaStore answer every query with these rows. */
    public static void mediaStore(String[] columns, Object[]... rows) {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        FakeMediaStore.columns = columns;
        FakeMediaStore.rows = new ArrayList<>(Arrays.asList(rows));
    }

    public static class FakeMediaStore extends ContentProvider {
        static String[] columns;
        static List<Object[]> rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
