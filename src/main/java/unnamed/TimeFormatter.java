/*
 * Converts playback milliseconds to clock text and maps between a position and a 0-100 progress
 * value, all at whole-second precision.
 */
package unnamed;

public class TimeFormatter {
    public String format(long millis) {
        int hours = ((int) (millis / 3600000));
        millis %= 3600000;
        int minutes = ((int) millis) / 60000;
        int seconds = ((int) (millis % 60000)) / 1000;
        String text = "";
        // For example, 3725000 ms gives 1:02:05. Without hours the minutes stay unpadded, so 65000
        // ms gives 1:05.
        if (hours > 0) {
            text = text + hours + (minutes < 10 ? ":0" : ":");
        }
        String hoursAndMinutes = text + minutes + ":";
        if (seconds < 10) {
            return hoursAndMinutes + "0" + seconds;
        }

        return hoursAndMinutes + seconds;
    }

    public int toProgress(long position, long duration) {
        return (int) (((double) ((int) (position / 1000))) /
                ((int) (duration / 1000)) * 100.0);
    }

    /**
     * Progress 25 of 120999 ms gives 25/100 × 120 = 30 seconds, returned as 30000 ms.
     */
    public int toPosition(int progress, int duration) {
        return ((int) (progress / 100.0d * (duration / 1000))) * 1000;
    }
}
