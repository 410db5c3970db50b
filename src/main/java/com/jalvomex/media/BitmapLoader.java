package com.jalvomex.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvomex.util.log.AppLogger;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes image files into bitmaps and writes bitmaps as JPEG files.
 */
public class BitmapLoader {
    private static final String logTag = BitmapLoader.class.getName();
    private static final int jpegQuality = 90;

    /**
     * Full-size decode; null when the file can't be decoded.
     */
    public static Bitmap load(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes at about the given width (inSampleSize, a power of two that keeps the decoded width
     * at least that wide), then scales to exactly that width, keeping the aspect ratio. Null when
     * the file can't be decoded.
     */
    public static Bitmap loadSampled(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (width > 0 && options.outWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        int height = Math.max(1, Math.round((float) decoded.getHeight() * width / decoded.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /**
     * Writes the bitmap to path as a JPEG, replacing any file there.
     */
    public static void save(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        } catch (IOException e) {
            AppLogger.log(logTag, "save failed: " + path + " " + e);
        }
    }
}
