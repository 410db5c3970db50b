// Stand-in for the FFmpeg Android library (com.github.hiteshsondhi88.libffmpeg), whose ffmpeg is an
// Android executable that can't run on this host; the stand-in hands the commands to Debian's ffmpeg.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * The handler of FFmpeg.execute, under the library's shrunken name. Every call comes on the main
 * thread, in this order: a(), b(line) for each output line, a(output) or c(output), b().
 */
public interface d {

    /** The command started. */
    void a();

    /** One line of ffmpeg's output (stdout and stderr together). */
    void b(String line);

    /** ffmpeg exited with 0; output is everything it printed. */
    void a(String output);

    /** ffmpeg exited with another code or could not start; output is what it printed, or the error. */
    void c(String output);

    /** The command is over, after a(output) or c(output). */
    void b();
}
