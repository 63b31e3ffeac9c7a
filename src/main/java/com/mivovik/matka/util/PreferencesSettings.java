/*
 * Keeps one string under the key "code" in a private preferences file: saveToPref writes it and
 * getCode reads it back.
 */
package com.mivovik.matka.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesSettings {
    private static final String PREF_FILE = "settings_pref";
    public static void saveToPref(Context context, String code) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE,Context.MODE_PRIVATE).edit();
        editor.putString("code", code);
        // apply updates memory at once and writes to disk in the background, so a following
        // getCode already sees the new value.
        editor.apply();
    }

    public static String getCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE,Context.MODE_PRIVATE);
        // Gives an empty string until a value is saved.
        return prefs.getString("code", "");
    }
}
