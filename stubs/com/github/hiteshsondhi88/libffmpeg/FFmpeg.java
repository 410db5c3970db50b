// Stand-in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg). The library runs its
// own ffmpeg, an Android executable that can't run on this host; this stand-in hands the commands to
// Debian's ffmpeg: the system property "ffmpeg.binary" if set, else "ffmpeg" on the PATH.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one ffmpeg command at a time on a background thread and reports to its handler on the main
 * thread.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private boolean running = false;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static String binary() {
        return System.getProperty("ffmpeg.binary", "ffmpeg");
    }

    /**
     * Checks on the calling thread that `ffmpeg -version` runs and exits with 0; onFailure() if it doesn't.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        boolean runs;
        try {
            Process process = new ProcessBuilder(binary(), "-version")
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .start();
            readAll(process);
            runs = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            runs = false;
        }
        if (!runs) {
            handler.onFailure();
        }
    }

    /**
     * Runs the binary with exactly these arguments (stderr merged into stdout, stdin empty).
     */
    public void execute(final String[] cmd, final FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
            }
            running = true;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(cmd, handler);
            }
        }, "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    private void runCommand(String[] cmd, final FFmpegExecuteResponseHandler handler) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        List<String> command = new ArrayList<>();
        command.add(binary());
        command.addAll(Arrays.asList(cmd));
        StringBuilder output = new StringBuilder();
        int exitCode = -1;
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                final String message = line;
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onProgress(message);
                    }
                });
            }
            reader.close();
            exitCode = process.waitFor();
        } catch (IOException e) {
            output.append(e.getMessage());
        } catch (InterruptedException e) {
            output.append(e.getMessage());
        }
        // Cleared before the final callbacks: a success callback may start the next command.
        synchronized (this) {
            running = false;
        }
        final String result = output.toString();
        final boolean success = exitCode == 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            }
        });
    }

    private static void readAll(Process process) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        while (reader.readLine() != null) {
            // only drained, so the process never blocks on a full pipe
        }
        reader.close();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
