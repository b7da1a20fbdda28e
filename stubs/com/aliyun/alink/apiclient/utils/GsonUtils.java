// Stand-in for the Aliyun API client's GsonUtils (com.aliyun.alink.apiclient.utils), over Gson.
package com.aliyun.alink.apiclient.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    /** null when the text is not JSON of that shape. */
    public static <T> T parseJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e("GsonUtils", "cannot parse " + json, e);
            return null;
        }
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
