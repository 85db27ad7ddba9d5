/*
 * Stand-in for ffmpeg-kit (retired; its binaries are withdrawn): runs the machine's ffmpeg with
 * the same arguments, waits for it, and returns a session with its exit code.
 */
package com.arthenica.ffmpegkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpegKit {
    private static final Set<Process> RUNNING = ConcurrentHashMap.newKeySet();

    public static FFmpegSession executeWithArguments(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        Process process = null;
        try {
            process = new ProcessBuilder(command)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            RUNNING.add(process);
            return new FFmpegSession(new ReturnCode(process.waitFor()));
        } catch (Exception e) {
            return new FFmpegSession(new ReturnCode(1));
        } finally {
            if (process != null) RUNNING.remove(process);
        }
    }

    /** Stops every running ffmpeg. */
    public static void cancel() {
        for (Process process : RUNNING) {
            process.destroy();
        }
    }
}
