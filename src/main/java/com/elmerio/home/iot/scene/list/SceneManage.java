/*
 * Holds the scene list that screens share, as a single instance created lazily through
 * double-checked locking on a volatile field. setSceneList replaces the list reference, and
 * getSceneList returns that same object for callers to read or change.
 */
package com.elmerio.home.iot.scene.list;

import com.elmerio.home.iot.scene.entities.Scene;

import java.util.ArrayList;
import java.util.List;

public class SceneManage {
    private List<Scene> sceneList = new ArrayList<>();
    private static volatile SceneManage INSTANCE;


    public static SceneManage getInstance() {
        if (INSTANCE == null) {
            synchronized (SceneManage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SceneManage();
                }
            }
        }
        return INSTANCE;
    }

    public void setSceneList(List<Scene> sceneList) {
        this.sceneList = sceneList;
    }

    public List<Scene> getSceneList() {
        return sceneList;
    }



}
