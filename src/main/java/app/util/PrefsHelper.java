/*
 * Reads and writes one private preferences file named app_prefs through the application context.
 * The shorter getters default to false, "" and 0, and writes use apply().
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivel.jisudaozhang360xinyhnew.MyApplication;

/**
 * The app's stored settings and session, in one SharedPreferences file.
 */
public final class PrefsHelper {

    /**
     * Fetched on each call instead of kept in a field. Android caches preferences by name, so each
     * call returns the same object.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() changes the in-memory values at once, so the next read sees them, and writes to
        // disk in the background.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Throws ClassCastException if the key holds a value of another type.
     */
    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String get(String key, String def) {
        return getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    /**
     * Removes every key in the file, including the access_token that RetrofitManager reads.
     */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}
