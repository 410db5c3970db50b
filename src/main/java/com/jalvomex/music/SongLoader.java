/*
 * Reads MediaStore's external audio rows whose IS_MUSIC is not 0, sorted by title, into Song
 * objects. loadSongs takes the ContentResolver on the calling thread, runs querySongs on a new
 * thread, then posts the list through a main-looper Handler to the static listener. The singleton
 * and the listener are both static and shared by every caller, so setListener must have run before
 * a posted result is delivered.
 */
package com.jalvomex.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Loads the device's songs from MediaStore on a background thread and hands them to the
 * listener on the main thread.
 */
public class SongLoader {

    public interface SongLoadListener {
        void onSongsLoaded(ArrayList<Song> songs);
    }

    /**
     * Has the single value All; loadSongs does not read its filter argument.
     */
    public enum SongFilter {
        All
    }

    private static SongLoader instance;
    private static SongLoadListener listener;

    /**
     * Bound to the main looper, so results are delivered on the UI thread whichever thread called
     * loadSongs.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SongLoader() {
    }

    public static synchronized SongLoader getInstance() {
        if (instance == null) {
            instance = new SongLoader();
        }
        return instance;
    }

    public static void setListener(SongLoadListener songLoadListener) {
        listener = songLoadListener;
    }

    /**
     * Loads every music file of the device. The only caller passes id -1, SongFilter.All and an
     * empty text, which all mean "no restriction", so they do not narrow the query.
     */
    public void loadSongs(Context context, long id, SongFilter filter, String text) {
        // Only the resolver is captured, so the background thread does not touch the Context
        // itself.
        final ContentResolver resolver = context.getContentResolver();
        // Each call starts its own thread; two calls deliver two lists, in whichever order their
        // queries finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Song> songs = querySongs(resolver);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener set last receives the result.
                        listener.onSongsLoaded(songs);
                    }
                });
            }
        }).start();
    }

    private static ArrayList<Song> querySongs(ContentResolver resolver) {
        ArrayList<Song> songs = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA
        };
        // The bound argument "0" keeps only rows whose IS_MUSIC flag is set, leaving out other
        // audio the store holds.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != ?";
        String[] selectionArgs = {"0"};
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, MediaStore.Audio.Media.TITLE + " ASC");
        // query returns null when no provider answers.
        if (cursor == null) {
            return songs;
        }
        try {
            // A missing column throws IllegalArgumentException here; the finally block still
            // closes the cursor.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            while (cursor.moveToNext()) {
                // Each cell is read as stored, so a null TITLE, ARTIST, DURATION or DATA stays
                // null in the Song.
                songs.add(new Song(cursor.getLong(idColumn), cursor.getString(titleColumn),
                        cursor.getString(artistColumn), cursor.getString(durationColumn),
                        cursor.getString(dataColumn)));
            }
        } finally {
            // Runs on every path, including an exception from a column lookup or a read.
            cursor.close();
        }
        return songs;
    }
}
