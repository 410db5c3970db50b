// Stand-in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg is an
// Android executable that can't run on this host; the stand-in hands the commands to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Declared by FFmpeg.loadBinary, as in the library. The stand-in reports a binary that can't run
 * through LoadBinaryResponseHandler.onFailure() instead.
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
