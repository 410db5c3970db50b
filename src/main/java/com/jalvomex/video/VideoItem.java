/*
 * Mutable holder for one video, filled through setters. VideoSorter orders items by createTime;
 * VideoAdapter reads path for the thumbnail, plus name and duration.
 */
package com.jalvomex.video;

/**
 * One saved video found by the studio scan.
 */
public class VideoItem {
    private int index;
    /**
     * Sort key for VideoSorter: larger values come first.
     */
    private long createTime;
    /**
     * File that VideoAdapter reads to build the thumbnail.
     */
    private String path;
    private String name;
    // In milliseconds.
    private long duration;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
