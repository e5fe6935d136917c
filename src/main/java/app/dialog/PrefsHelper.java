/*
 * Wraps one private SharedPreferences file with typed get, put and remove calls. Each call looks
 * the file up by the same name, so the activities and the wallpaper service read the values any of
 * them wrote. Every write goes through apply, which updates the in-memory values at once and saves
 * to disk in the background.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the settings in one SharedPreferences file, so the activities and the
 * wallpaper service see the same values.
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // Later reads in the same process see the new value as soon as apply returns, even before
        // the disk write ends.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
