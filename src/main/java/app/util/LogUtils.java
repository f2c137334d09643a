/*
 * Writes to Logcat at info level (log, info) or debug level (debug, d). Each call checks the
 * shared enabled flag first.
 */
package app.util;

import android.util.Log;

/**
 * Log output that the whole process can switch off through enabled.
 */
public final class LogUtils {

    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }
}
