/*
 * Orders the studio list by descending createTime. Long.compare avoids the overflow of subtracting
 * longs, and Collections.sort is stable, so equal times keep their order.
 */
package com.jalvomex.video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoSorter {

    /**
     * Sorts in place, newest createTime first.
     */
    public static void sort(ArrayList<VideoItem> videos) {
        Collections.sort(videos, new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem a, VideoItem b) {
                return Long.compare(b.getCreateTime(), a.getCreateTime());
            }
        });
    }
}
