// Stand-in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg is an
// Android executable that can't run on this host; the stand-in hands the commands to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * The handler of FFmpeg.loadBinary, under the library's shrunken names. Override what you need.
 */
public class LoadBinaryResponseHandler {

    /** The check started. */
    public void a() {
    }

    /** The check is over, after c() or d(). */
    public void b() {
    }

    /** The ffmpeg binary can't run. */
    public void c() {
    }

    /** The ffmpeg binary runs. */
    public void d() {
    }
}
