/*
 * Holds one song's id, title, artist, duration and file path, set once in the constructor and read
 * through getters; the class implements Serializable.
 */
package com.jalvomex.activities;

import java.io.Serializable;

public class SongInfo implements Serializable{

    private long id;
    private String title;
    private String artist;
    /**
     * Compared with the video length to decide how many copies of the song are joined.
     */
    private long duration;
    private String path;

    public SongInfo(long songID, String songTitle, String songArtist, long duration,String path) {
        this.id=songID;
        this.title=songTitle;
        this.artist=songArtist;
        this.duration = duration;
        this.path = path;
    }

    public long getId(){
        return id;
    }

    public String getTitle(){
        return title;
    }

    public String getArtist(){
        return artist;
    }

    public long getDuration(){
        return duration;
    }

    public String getPath(){return path;}
    

}
