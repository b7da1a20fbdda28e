package com.elmerio.home.iot.scene.data;

/**
 * Data of a request whose answer carries nothing the caller reads.
 */
public class BaseResponse {
}
