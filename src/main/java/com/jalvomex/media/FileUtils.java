/*
 * Manages the app's working folders on external storage, and copies or deletes files there. Every
 * folder path joins the storage root, appDirName and one folder name taken from Constants.
 * createDirectories makes all six folders at once. Each get...DirPath method creates only its own
 * last folder level and returns the path either way. The copy helpers log I/O failures instead of
 * throwing them, and the delete helpers return nothing, so callers cannot tell whether a step took
 * effect.
 */
package com.jalvomex.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jalvomex.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Folder names taken from Constants; each one is appended after appDirName, which is appended
     * after the storage root, to form a full path.
     */
    public static final String framesDirName = Constants.framesFolder;
    public static final String cacheDirName = Constants.imagesFolder;
    public static final String tempDirName = Constants.imagesTmpFolder;
    public static final String exportDirName = Constants.myVideosFolder;
    public static final String videoTempDirName = Constants.videoTmpFolder;
    public static final String appDirName = Constants.videoFolder;
    public static final String materialDirName = Constants.effectsFolder;


    /**
     * Returns the text after the last dot, without the dot: "clip.mp4" gives "mp4". A path with no
     * dot, or whose only dot is at index 0 as in ".nomedia", gives an empty string, and a null
     * path throws NullPointerException.
     */
    public static String getFileExtension(String filePath) {
        int lastDot = filePath.lastIndexOf('.');
        return lastDot > 0 ? filePath.substring(lastDot + 1) : "";
    }

    /**
     * Creates all six working folders. The single-folder getters below use mkdir, which cannot
     * create a missing appDirName parent, so this is the method that builds the full chain.
     */
    public static void createDirectories() {
        final String[] dirNames = {cacheDirName, tempDirName, videoTempDirName, exportDirName, materialDirName, framesDirName};
        for (final String dirName : dirNames) {
            // Paths are built by plain concatenation, so any "/" between the storage root,
            // appDirName and the folder name must come from the constant strings. mkdirs also
            // creates missing parents, and its result is not checked.
            final File dir = new File(Environment.getExternalStorageDirectory().toString() + appDirName + dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * Copies an asset bundled with the app to dstPath on disk, overwriting any file already there.
     * Failures to open either stream or to copy are logged under "tag" and swallowed, so the
     * caller cannot tell whether dstPath was written.
     */
    public static void copyAsset(Context context, String srcPath, String dstPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(srcPath);
            out = new FileOutputStream(dstPath);
            try {
                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + dstPath, e);
            }
        } catch (IOException e2) {
            Log.e("tag", "Failed to copy asset file: " + dstPath, e2);
        } finally {
            // Runs after both success and failure, so a stream opened before an error is still
            // closed; after a normal copy the streams are closed a second time here.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e3) {
                Log.e("tag", "Failed to close asset file: " + dstPath, e3);
            }
        }
    }

    /**
     * Deletes a file, or a folder and everything beneath it, depth first. It does nothing for
     * null, for a path that does not exist, or for one this process cannot write.
     */
    public static void deleteRecursively(File f) {
        if (f == null || !f.canWrite() || !f.exists()) {
            return;
        }
        // Children must go first because File.delete removes only empty directories; listFiles
        // returns null on an I/O error, and then only the final delete is tried.
        if (f.isDirectory()) {
            final File[] files = f.listFiles();
            if (files != null) {
                for (final File file : files) {
                    deleteRecursively(file);
                }
            }
        }
        // The result is ignored, so an entry that cannot be removed stays in place without notice.
        f.delete();
    }

    /**
     * Pumps the stream in 1024-byte chunks until read reports -1 at end of input. Writing only the
     * bytes actually read keeps a short last chunk, say 300 bytes, from carrying leftover buffer
     * data. Neither stream is closed here; the caller closes them.
     */
    private static void copyStream(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[1024];
        while (true) {
            final int read = in.read(buffer);
            if (read == -1) {
                break;
            }
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies file src to dest byte for byte, overwriting dest. Every exception on the way,
     * including a missing src, is caught and logged, so the method returns normally whether or not
     * the copy happened.
     */
    public static void copyFile(String src, String dest) {
        try {
            final InputStream inputStream = new FileInputStream(src);
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(dest);
            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());
            } catch (Exception e2) {
                Log.e("tag", e2.getMessage());
            }
            try {
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (FileNotFoundException e3) {
                    Log.e("tag", e3.getMessage());
                } catch (Exception e4) {
                    Log.e("tag", e4.getMessage());
                }
            } catch (FileNotFoundException e5) {
                Log.e("tag", e5.getMessage());
            } catch (Exception e6) {
                Log.e("tag", e6.getMessage());
            } finally {
                inputStream.close();
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (FileNotFoundException e7) {
            Log.e("tag", e7.getMessage());
        } catch (Exception e8) {
            Log.e("tag", e8.getMessage());
        }
    }

    /**
     * Returns the cache folder path, first creating that one folder if it is missing. The mkdir
     * result is not checked, and the returned string is rebuilt by the same concatenation, so the
     * same path comes back either way.
     */
    public static String getCacheDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + appDirName + cacheDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return Environment.getExternalStorageDirectory().toString() + appDirName + cacheDirName;
    }

    /**
     * Empties a folder but keeps the folder itself; does nothing for null, missing, read-only or
     * non-directory input.
     */
    public static void deleteContents(File dir) {
        if (dir == null || !dir.canWrite() || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both are ignored rather than becoming new
     * File(""), and removal then recurses through deleteRecursively.
     */
    public static void deletePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteRecursively(new File(path));
        }
    }

    /**
     * Same create-then-return pattern as getCacheDirPath, for tempDirName.
     */
    public static String getTempDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + appDirName + tempDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return Environment.getExternalStorageDirectory().toString() + appDirName + tempDirName;
    }

    /**
     * Like deletePath, but keeps dirPath itself and removes only what is inside it.
     */
    public static void clearDirectory(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            deleteContents(new File(dirPath));
        }
    }

    /**
     * Same pattern as getCacheDirPath, for videoTempDirName.
     */
    public static String getVideoTempDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + appDirName + videoTempDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return Environment.getExternalStorageDirectory().toString() + appDirName + videoTempDirName;
    }

    /**
     * Same pattern as getCacheDirPath, for exportDirName.
     */
    public static String getExportDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + appDirName + exportDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return Environment.getExternalStorageDirectory().toString() + appDirName + exportDirName;
    }

    /**
     * Same pattern as getCacheDirPath, for materialDirName.
     */
    public static String getMaterialDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + appDirName + materialDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return Environment.getExternalStorageDirectory().toString() + appDirName + materialDirName;
    }

    /**
     * Same pattern as getCacheDirPath, for framesDirName.
     */
    public static String getFramesDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + appDirName + framesDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return Environment.getExternalStorageDirectory().toString() + appDirName + framesDirName;
    }
}
