/*
 * Parsed for requestLogs through SceneAPI.send; missing fields stay null or zero.
 */
package com.elmerio.home.iot.scene.data;

import com.elmerio.home.iot.scene.entities.Log;

import java.util.List;

/**
 * One page of /scene/log/list/get.
 */
public class LogsResponse {
    public List<Log> logs;
    public int total;
    public int pageNo;
    public int pageSize;
}
