// Stand-in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg is an
// Android executable that can't run on this host; the stand-in hands the commands to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * The handler of FFmpeg.loadBinary; onFailure() is called when no ffmpeg can be run.
 */
public class LoadBinaryResponseHandler {

    public void onFailure() {
    }
}
