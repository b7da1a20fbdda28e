/*
 * Stores string values in the private preferences file named INDEX_SHARED_KEY through one lazily
 * created shared instance, and separately rebuilds a background image from Base64 text kept in
 * another store. Callers get the instance from getIndexSharedPreferencesUtils before calling
 * saveString, getString or remove, because those methods read the static instance rather than
 * their own field. Writes use apply, so they return before the data reaches disk.
 */
package com.elmerio.home.iot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class IndexSharedPreferencesUtils {
    private static IndexSharedPreferencesUtils indexSharedPreferencesUtils;
    private SharedPreferences sharedPreferences;

    public static final String INDEX_SHARED_KEY = "INDEX_SHARED_KEY";

    public IndexSharedPreferencesUtils(Context content) {
        this.sharedPreferences = content.getSharedPreferences(INDEX_SHARED_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The application context is kept instead of the caller's, so the cached instance does not
     * hold an activity; later calls ignore their argument and return the first instance.
     */
    public static IndexSharedPreferencesUtils getIndexSharedPreferencesUtils(Context content) {
        if (indexSharedPreferencesUtils == null) {
            indexSharedPreferencesUtils = new IndexSharedPreferencesUtils(content.getApplicationContext());
        }
        return indexSharedPreferencesUtils;
    }

    public void saveString(String name, String data) {
        indexSharedPreferencesUtils.sharedPreferences.edit().putString(name, data).apply();
    }
    public String getString(String name) {
       // A missing key reads as an empty string, not null.
       return indexSharedPreferencesUtils.sharedPreferences.getString(name, "");
    }
    public void remove(String name) {
        indexSharedPreferencesUtils.sharedPreferences.edit().remove(name).apply();
    }

    /**
     * 获取SharedPreferences中的图片---BitmapDrawable
     */
    public static Drawable getImage(Context context) {
        // Reads a separate file, not INDEX_SHARED_KEY. Base64.decode
        // throws on malformed text.
        SharedPreferences settings = context.getSharedPreferences("BACK_IMAGE", Context.MODE_PRIVATE);
        String image = settings.getString("image","");//通过键获得对应的值
        //将 String---->>InputStream
        byte[] imgByte = Base64.decode(image.getBytes(),Base64.DEFAULT);//将字符串转换成byte数组
        //将byte数组转换成inputsteam
        ByteArrayInputStream  biStream  =  new ByteArrayInputStream(imgByte);
        //读到drawable里
        Drawable drawable = Drawable.createFromStream(biStream,"image");
        try {
            biStream.close();//关闭字节数组输入流
        } catch (IOException e) {
        }
        return drawable;
    }
}
