package com.elmerio.home.iot.scene.data;

/**
 * Result of one scene request, delivered on the main thread: the parsed data on code 200,
 * otherwise the cloud's message.
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onFail(String reason);
}
