package com.jalvomex.music;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds the app's one MediaPlayer and the song it plays.
 */
public class PlayerManager {

    private static PlayerManager instance;

    private MediaPlayer player;
    /** The song the player holds; null before anything played, after a failed start or a stop. */
    private Song currentSong;

    private PlayerManager() {
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Starts the given song from its beginning. The list, filter and id say where the song came
     * from; playback does not go on to other songs, so they are not kept.
     */
    public void playList(ArrayList<Song> songs, Song song, int filter, long id) {
        if (player == null) {
            player = new MediaPlayer();
        }
        currentSong = null;
        try {
            player.reset();
            player.setDataSource(song.getPath());
            player.prepare();
            player.start();
            currentSong = song;
        } catch (IOException e) {
            // The file could not be read: nothing plays and there is no current song.
            e.printStackTrace();
            player.reset();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    public boolean isCurrentSong(Song song) {
        return song != null && currentSong != null && currentSong.getId() == song.getId();
    }

    /**
     * Pauses the player if it plays the given song.
     */
    public void pause(Song song) {
        if (isCurrentSong(song) && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Continues the given song if it is the current one; a null or other song does nothing.
     */
    public void resume(Song song) {
        if (isCurrentSong(song) && !player.isPlaying()) {
            player.start();
        }
    }

    /**
     * Stops playback, releases the player and forgets the current song. MusicActivity always
     * passes true, true; the flags do not change what a stop does.
     */
    public void stop(Context context, boolean releasePlayer, boolean clearCurrentSong) {
        if (player != null) {
            // release() also stops playback.
            player.release();
            player = null;
        }
        currentSong = null;
    }
}
