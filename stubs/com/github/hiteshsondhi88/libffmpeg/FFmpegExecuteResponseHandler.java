// Stand-in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg is an
// Android executable that can't run on this host; the stand-in hands the commands to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * The handler of FFmpeg.execute. Every call comes on the main thread, in this order: onStart(),
 * onProgress(line) for each output line, onSuccess(output) or onFailure(output), onFinish().
 */
public interface FFmpegExecuteResponseHandler {

    /** The command started. */
    void onStart();

    /** One line of ffmpeg's output (stdout and stderr together). */
    void onProgress(String line);

    /** ffmpeg exited with 0; output is everything it printed. */
    void onSuccess(String output);

    /** ffmpeg exited with another code or could not start; output is what it printed, or the error. */
    void onFailure(String output);

    /** The command is over, after onSuccess(output) or onFailure(output). */
    void onFinish();
}
