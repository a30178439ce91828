/*
 * Static helpers that open a private SharedPreferences file by name on each call.
 */
package app.eq.core.util;

import android.content.Context;

/**
 * Reads and writes ints in the SharedPreferences file named by prefsName.
 */
public class PrefsUtil {
    public static void putInt(Context context, String prefsName, String key, int value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        // Returns defaultValue when the key was never written.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
