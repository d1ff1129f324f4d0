/*
 * Static helpers over one private SharedPreferences file, app_settings, fetched through
 * SdkManager's context on every call. Every write uses apply, which updates memory at once and
 * saves to disk in the background.
 */
package app.util.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.config.SdkManager;

/**
 * Key/value settings of the app, over SharedPreferences. getString gives null for a key never set.
 */
public final class SpUtils {
    private SpUtils() {
    }

    private static SharedPreferences prefs() {
        return SdkManager.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * A key never set reads as 0. A key holding another type throws ClassCastException, as does
     * every typed getter.
     */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * A null value removes the key, just as put does.
     */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Stores by runtime type: Boolean, Integer, Long and Float keep their types, and null removes
     * the key. Anything else is saved as its toString text, so put(key, 1.5) stores the string
     * 1.5.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
