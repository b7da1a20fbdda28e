/*
 * Reads a text file bundled in the app's assets and returns its contents as one string.
 */
package com.elmerio.home.iot.view;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonTools {

    public JsonTools(){}

    public void set(){};

    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
            assetManager.open(fileName)));

            String line;
            // readLine drops line terminators, so the lines are joined with no separator; JSON
            // still parses, since newlines there are only whitespace.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On failure the text read so far is returned, which is empty if the file could not be
            // opened.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
