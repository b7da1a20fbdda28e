/*
 * Wraps the private preferences file INDEX_SHARED_KEY in one lazily created instance built from
 * the application context, so no activity context is retained. String save, read and remove all go
 * through that static instance's preferences. getImage is separate: it reads a Base64 string from
 * the BACK_IMAGE file and decodes it into a Drawable.
 */
package cn.com.dalreto.home.device.utils;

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
    public static final String SAVE_LIGHT_UI = "SAVE_LIGHT_UI";

    public IndexSharedPreferencesUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(INDEX_SHARED_KEY, Context.MODE_PRIVATE);
    }


    public static IndexSharedPreferencesUtils getIndexSharedPreferencesUtils(Context context) {
        if (indexSharedPreferencesUtils == null) {
            // Only the first call's context is used; later calls return the same instance whatever
            // context they pass.
            indexSharedPreferencesUtils = new IndexSharedPreferencesUtils(context.getApplicationContext());
        }
        return indexSharedPreferencesUtils;
    }


    public void saveString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        indexSharedPreferencesUtils.sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A key that was never saved reads as an empty string.
        return indexSharedPreferencesUtils.sharedPreferences.getString(key, "");
    }

    public void remove(String key) {
        indexSharedPreferencesUtils.sharedPreferences.edit().remove(key).apply();
    }


    public static Drawable getImage(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("BACK_IMAGE", Context.MODE_PRIVATE);
        // The "image" entry is Base64-decoded and the bytes are handed to
        // Drawable.createFromStream.
        byte[] datas = Base64.decode(sp.getString("image", "").getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(datas);
        Drawable background = Drawable.createFromStream(bais, "image");
        try {
            // A failed close is ignored; a ByteArrayInputStream holds only an in-memory array.
            bais.close();
        } catch (IOException e) {

        }
        return background;
    }


}
