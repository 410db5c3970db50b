package com.jalvomex.music;

/**
 * One song of the device's audio library. The duration is kept as the String the MediaStore
 * row holds (milliseconds); MusicActivity parses it with Long.parseLong.
 */
public class Song {

    private long id;
    private String title;
    private String artist;
    private String duration;
    private String path;

    public Song(long id, String title, String artist, String duration, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The file the song plays (the DATA column).
     */
    public String getPath() {
        return path;
    }
}
