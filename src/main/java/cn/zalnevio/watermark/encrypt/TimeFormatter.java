/*
 * Formats a millisecond duration as a clock string: H:MM:SS from one hour up, MM:SS below that,
 * and 00:00 for zero, negative or a full day or more.
 */
package cn.zalnevio.watermark.encrypt;

import java.util.Formatter;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class TimeFormatter {
    public static final TimeFormatter INSTANCE;

    @NotNull
    public final String formatTime(int timeMs) {
        // For example, 3725000 ms is 3725 seconds, giving hours 1, minutes 2, seconds 5 and the
        // text 1:02:05. 65000 ms gives 01:05.
        if (timeMs > 0 && timeMs < 86400000) {
            int totalSeconds = timeMs / 1000;
            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60 % 60;
            int hours = totalSeconds / 3600;
            StringBuilder stringBuilder = new StringBuilder();
            // A fresh Formatter and buffer per call means callers share no mutable state.
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
            String time;
            if (hours > 0) {
                time = mFormatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
            } else {
                time = mFormatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
            }

            return time;
        } else {
            return "00:00";
        }
    }

    private TimeFormatter() {
    }

    static {
        TimeFormatter formatter = new TimeFormatter();
        INSTANCE = formatter;
    }
}
