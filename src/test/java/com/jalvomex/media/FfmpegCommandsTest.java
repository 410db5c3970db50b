/*
 * Runs the argument arrays built by FfmpegCommands through the host's ffmpeg and checks the
 * results with ffprobe. Three JPEGs of different sizes become one slideshow; the test then adds a
 * song to it and overlays a frame image, and checks that the audio survives the overlay.
 */
package com.jalvomex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.jalvomex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FfmpegCommandsTest {

    @Test
    public void imagesOfDifferentSizesMakeOneEvenFrameAndTheFrameStepKeepsTheSound() throws Exception {
        File dir = Files.createTempDirectory("cmd").toFile();
        // The leading-dot names .0.jpg to .2.jpg match the ".%d.jpg" pattern in order; the sizes
        // deliberately differ in width, height and aspect.
        TestSupport.jpeg(new File(dir, ".0.jpg"), 63, 47, Color.RED);
        TestSupport.jpeg(new File(dir, ".1.jpg"), 30, 90, Color.BLUE);
        TestSupport.jpeg(new File(dir, ".2.jpg"), 90, 31, Color.GREEN);
        File slides = new File(dir, "slides.mp4");
        ffmpeg(FfmpegCommands.slideSequenceCommand(0.5f, dir + "/.%d.jpg", slides.getPath(), 101));
        // 101 is passed as the size, and the frame is probed as 100x100, an even size; csv=p=0
        // prints only "width,height".
        assertEquals("100,100", TestSupport.run("ffprobe", "-v", "error", "-show_entries", "stream=width,height",
                "-of", "csv=p=0", slides.getPath()).trim());

        File sound = new File(dir, "sound.mp4");
        File framed = new File(dir, "framed.mp4");
        ffmpeg(FfmpegCommands.addAudioCommand(slides.getPath(), TestSupport.song(new File(dir, "s.m4a"), 3).getPath(), sound.getPath()));
        ffmpeg(FfmpegCommands.addFrameCommand(sound.getPath(), new File(dir, ".1.jpg").getPath(), framed.getPath()));
        assertTrue(TestSupport.hasAudio(framed));
    }

    /**
     * The builders return only the arguments, so this puts the program name in front before
     * running.
     */
    private static void ffmpeg(String[] args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "ffmpeg";
        System.arraycopy(args, 0, command, 1, args.length);
        TestSupport.run(command);
    }
}
