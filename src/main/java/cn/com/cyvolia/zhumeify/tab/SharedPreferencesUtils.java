/*
 * Wraps one private SharedPreferences file, named by INDEX_SHARED_KEY, for saving, reading and
 * removing string values. getIndexSharedPreferencesUtils lazily creates one shared instance from
 * the application context, while the public constructor can still build extra instances over the
 * same file.
 */
package cn.com.cyvolia.zhumeify.tab;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（SharedPreferences）
 */
public class SharedPreferencesUtils {

    public static final String INDEX_SHARED_KEY = "INDEX_SHARED_KEY";

    private static SharedPreferencesUtils indexSharedPreferencesUtils;

    private SharedPreferences sharedPreferences;


    public SharedPreferencesUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(INDEX_SHARED_KEY,Context.MODE_PRIVATE);
    }


    public static SharedPreferencesUtils getIndexSharedPreferencesUtils(Context context) {
        if (indexSharedPreferencesUtils == null) {
            indexSharedPreferencesUtils = new SharedPreferencesUtils(context.getApplicationContext());
        }
        return indexSharedPreferencesUtils;
    }

    /**
     * sharedpref 保存 string 方法
     */
    public void saveString(String key,String value){
        // apply writes to disk asynchronously, but the new value is visible to getString right
        // away.
        sharedPreferences.edit().putString(key,value).apply();
    }

    /**
     * sharedpref 获取保存 string 方法
     */
    public String getString(String key){
        // A missing key returns an empty string, not null.
        return sharedPreferences.getString(key,"");
    }

    /**
     * 清除存数据
     */
    public void remove(String key){
        sharedPreferences.edit().remove(key).apply();
    }


}
