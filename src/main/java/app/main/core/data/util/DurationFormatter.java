/*
 * Formats milliseconds as minutes and seconds, leaving out minutes under one minute.
 */
package app.main.core.data.util;

import java.util.concurrent.TimeUnit;

public class DurationFormatter {

    /**
     * 250000 gives "4 min 10 sec", 42000 gives "42 sec".
     */
    public static String format(long millis) {
        // Partial seconds are dropped: 1999 gives "1 sec".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        long minutes = seconds / 60;
        if (minutes > 0) {
            return minutes + " min " + (seconds % 60) + " sec";
        }
        return seconds + " sec";
    }
}
