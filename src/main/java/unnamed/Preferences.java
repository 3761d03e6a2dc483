package unnamed;

import android.content.Context;

/**
 * The user's settings, each stored as text. A key never saved reads "0".
 */
public class Preferences {

    public static String getSettings(Context context, String key) {
        return context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString(key, "0");
    }

    public static void saveSettings(Context context, String key, String value) {
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
