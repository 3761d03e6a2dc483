package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * Formats play times for the player's labels.
 */
public class PrefsHelper {

    public PrefsHelper(Context context) {
    }

    /**
     * "mm:ss" below one hour, "h:mm:ss" from one hour on: 125000 gives "02:05", 3725000 gives
     * "1:02:05".
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
