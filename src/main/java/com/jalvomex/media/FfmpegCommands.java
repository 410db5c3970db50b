package com.jalvomex.media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * FFmpeg argument lists for the video maker, without the binary name. Each starts with -y, since
 * several outputs are fixed paths that a later run writes again. Slides are fitted into a square
 * frame of the given height; videos are H.264 in yuv420p at 25 frames per second.
 */
public class FfmpegCommands {

    /**
     * Scales each picture into a size x size box (size is the height rounded down to even),
     * keeping its aspect ratio, and centers it on black. The images may all differ in size.
     */
    private static String fitFilter(int height) {
        int size = height - height % 2;
        return "scale=" + size + ":" + size + ":force_original_aspect_ratio=decrease:force_divisible_by=2,"
                + "pad=" + size + ":" + size + ":(ow-iw)/2:(oh-ih)/2,setsar=1,format=yuv420p";
    }

    /**
     * The images of pattern (".%d.jpg" style, numbered from 0, as many as exist), each shown
     * secondsPerImage long. Each image is its own looped input, fitted and then joined: one image
     * sequence input would lose pictures when the size changes (the filters restart) and would
     * give the last picture only a frame or two.
     */
    public static String[] slideSequenceCommand(float secondsPerImage, String pattern, String out, int height) {
        List<String> command = new ArrayList<>(Arrays.asList("-y"));
        StringBuilder filter = new StringBuilder();
        StringBuilder joined = new StringBuilder();
        int count = 0;
        for (File image; (image = new File(String.format(Locale.US, pattern, count))).exists(); count++) {
            command.addAll(Arrays.asList("-loop", "1", "-framerate", "25", "-t", String.valueOf(secondsPerImage),
                    "-i", image.getPath()));
            filter.append("[").append(count).append(":v]").append(fitFilter(height)).append("[v").append(count).append("];");
            joined.append("[v").append(count).append("]");
        }
        command.addAll(Arrays.asList("-filter_complex", filter.toString() + joined + "concat=n=" + count + ":v=1:a=0[out]",
                "-map", "[out]", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", out));
        return command.toArray(new String[0]);
    }

    /**
     * One image shown for seconds.
     */
    public static String[] slideImageCommand(String image, String out, float seconds, int height) {
        return new String[]{"-y", "-loop", "1", "-i", image, "-t", String.valueOf(seconds),
                "-vf", fitFilter(height), "-r", "25",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", out};
    }

    /**
     * Joins the files of a concat list (lines of the form file '<path>') without re-encoding.
     */
    public static String[] mergeCommand(String listFile, String out) {
        return new String[]{"-y", "-f", "concat", "-safe", "0", "-i", listFile, "-c", "copy", out};
    }

    /**
     * The video with the audio as its sound, cut to the shorter of the two.
     */
    public static String[] addAudioCommand(String video, String audio, String out) {
        return new String[]{"-y", "-i", video, "-i", audio, "-map", "0:v", "-map", "1:a",
                "-c:v", "copy", "-c:a", "aac", "-shortest", out};
    }

    /**
     * The frame image (a PNG with transparency) stretched over the whole video and laid on top;
     * the video's audio, if any, is copied.
     */
    public static String[] addFrameCommand(String video, String frameImage, String out) {
        return new String[]{"-y", "-i", video, "-i", frameImage,
                "-filter_complex", "[1:v][0:v]scale2ref[frame][video];[video][frame]overlay=0:0,format=yuv420p[out]",
                "-map", "[out]", "-map", "0:a?",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "copy", out};
    }
}
