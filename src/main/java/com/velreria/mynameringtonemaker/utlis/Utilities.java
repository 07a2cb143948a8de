/*
 * Converts playback times between milliseconds, display strings and 0–100 progress values.
 */
package com.velreria.mynameringtonemaker.utlis;

public class Utilities {
    /**
     * Hours appear only when nonzero, and only seconds are zero-padded: 3,725,000 ms gives
     * "1:2:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);
        String str = "";
        if (hours > 0) {
            str = hours + ":";
        }
        if (seconds < 10) {
            str = str + minutes + ":0" + seconds;
        } else {
            str = str + minutes + ":" + seconds;
        }
        return str;
    }

    /**
     * Both times are truncated to whole seconds first: 90,500 of 181,000 ms gives 90/181, so 49.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        int currentSeconds = (int) (currentDuration / 1000);
        int totalSeconds = (int) (totalDuration / 1000);
        double current = currentSeconds;
        double total = totalSeconds;
        return (int) ((current / total) * 100.0d);
    }

    /**
     * Result is rounded down to whole seconds: progress 50 of 181,000 ms gives 90,000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int totalSeconds = totalDuration / 1000;
        double percent = progress;
        double total = totalSeconds;
        return ((int) ((percent / 100.0d) * total)) * 1000;
    }
}
