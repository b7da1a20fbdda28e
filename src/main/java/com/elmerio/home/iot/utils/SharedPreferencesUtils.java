/*
 * Works like the index store class with boolean values added, and opens the same INDEX_SHARED_KEY
 * file, so both classes read and write one set of keys. Instance methods go through the static
 * instance, so getIndexSharedPreferencesUtils must run first.
 */
package com.elmerio.home.iot.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static SharedPreferencesUtils indexSharedPreferencesUtils;
    private SharedPreferences sharedPreferences;

    public static final String INDEX_SHARED_KEY = "INDEX_SHARED_KEY";

    public SharedPreferencesUtils(Context content) {
        this.sharedPreferences = content.getSharedPreferences(INDEX_SHARED_KEY, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getIndexSharedPreferencesUtils(Context content) {
        if (indexSharedPreferencesUtils == null) {
            indexSharedPreferencesUtils = new SharedPreferencesUtils(content.getApplicationContext());
        }
        return indexSharedPreferencesUtils;
    }

    public void saveString(String name, String data) {
        indexSharedPreferencesUtils.sharedPreferences.edit().putString(name, data).apply();
    }

    /**
     * A null Boolean throws when it is unboxed for putBoolean.
     */
    public void saveBoolean(String name, Boolean data) {
        indexSharedPreferencesUtils.sharedPreferences.edit().putBoolean(name, data).apply();
    }

    public Boolean getBoolean(String name) {
        // Absent keys read as false.
        return indexSharedPreferencesUtils.sharedPreferences.getBoolean(name, false);
    }

    public String getString(String name) {
       // Absent keys read as an empty string.
       return indexSharedPreferencesUtils.sharedPreferences.getString(name, "");
    }
    public void remove(String name) {
        indexSharedPreferencesUtils.sharedPreferences.edit().remove(name).apply();
    }
}
