// Stand-in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg is an
// Android executable that can't run on this host; the stand-in hands the commands to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Thrown by FFmpeg.execute while an earlier command is still running.
 */
public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
