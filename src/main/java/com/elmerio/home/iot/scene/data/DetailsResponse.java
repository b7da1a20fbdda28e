/*
 * Filled by fastjson in SceneAPI.send; fields the answer lacks stay null or zero.
 */
package com.elmerio.home.iot.scene.data;

import com.elmerio.home.iot.scene.entities.Detail;

import java.util.List;

/**
 * One page of /scene/failedlog/get.
 */
public class DetailsResponse {
    public List<Detail> details;
    public int total;
    public int pageNo;
    public int pageSize;
}
