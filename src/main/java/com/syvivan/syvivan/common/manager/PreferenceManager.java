/*
 * Wraps one private SharedPreferences store, chosen by name, with string and boolean accessors.
 * The one-argument factory falls back to the class's simple name.
 */
package com.syvivan.syvivan.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's SharedPreferences of one name. Every instance of a name shares the
 * same values.
 */
public class PreferenceManager {
    private static final String DEFAULT_PREF_NAME = PreferenceManager.class.getSimpleName();

    private final SharedPreferences mPrefs;

    public static PreferenceManager getInstance(Context cx) {
        return getInstance(cx, DEFAULT_PREF_NAME);
    }

    public static PreferenceManager getInstance(Context cx, String prefName) {
        // No wrapper is cached, so every call builds a new one over the store that the Context
        // returns for that name.
        return new PreferenceManager(cx.getSharedPreferences(prefName, Context.MODE_PRIVATE));
    }

    private PreferenceManager(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public void save(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight after a save already sees the new value.
        mPrefs.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String read(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public boolean read(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }
}
