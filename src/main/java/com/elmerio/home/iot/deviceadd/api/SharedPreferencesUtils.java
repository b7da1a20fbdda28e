/*
 * Stores, reads and removes string values in one private preferences file named INDEX_SHARED_KEY,
 * and keeps one lazily created instance for reuse.
 */
package com.elmerio.home.iot.deviceadd.api;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private SharedPreferences sharedPreferences;

    private static SharedPreferencesUtils indexSharedPreferencesUtils;

    public final static String INDEX_SHARED_KEY =
            "INDEX_SHARED_KEY";

    public SharedPreferencesUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(INDEX_SHARED_KEY, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getIndexSharedPreferencesUtils(Context context) {

        if (indexSharedPreferencesUtils == null) {
            // The application context is used so the cached instance does not keep the passed
            // Activity alive.
            indexSharedPreferencesUtils = new SharedPreferencesUtils(context.getApplicationContext());
        }
        return indexSharedPreferencesUtils;
    }

    public void saveString(String key, String value){
        sharedPreferences.edit().putString(key,value).apply();
    }

    public String getString(String key){
        // An absent key reads back as an empty string, the same as a stored empty value.
        return sharedPreferences.getString(key,"");
    }

    public void remove(String key){
        sharedPreferences.edit().remove(key).apply();
    }
}
