/*
 * Parsed for livingSceneQuery through SceneAPI.send; missing fields stay null or zero.
 */
package com.elmerio.home.iot.scene.data;

import com.elmerio.home.iot.scene.entities.Scene;

import java.util.List;

/**
 * One page of /living/scene/query.
 */
public class ScenesResponse {
    public List<Scene> scenes;
    public int total;
    public int pageNo;
    public int pageSize;
}
