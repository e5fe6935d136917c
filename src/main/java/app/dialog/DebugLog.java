package app.dialog;

import android.util.Log;

/**
 * Debug output, written only while AdCounter.enabled is set.
 */
public class DebugLog {

    public static void log(String tag, String message) {
        if (AdCounter.enabled) {
            Log.d(tag, message);
        }
    }
}
