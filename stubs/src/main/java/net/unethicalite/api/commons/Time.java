// Stand-in for the host client's Time.
package net.unethicalite.api.commons;

import java.time.Duration;

public final class Time {
    public static final int TICK_MILLIS = 600;

    private Time() {
    }

    // hh:mm:ss, with a leading '-' for a negative duration.
    public static String format(Duration duration) {
        long s = Math.abs(duration.getSeconds());
        String text = String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return duration.isNegative() ? "-" + text : text;
    }

    // Waits one game tick's length.
    public static void sleepTick() {
        try {
            Thread.sleep(TICK_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
