/* Stand-in for ffmpeg-kit's return code: ffmpeg's exit code, 0 for success. */
package com.arthenica.ffmpegkit;

public class ReturnCode {
    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
