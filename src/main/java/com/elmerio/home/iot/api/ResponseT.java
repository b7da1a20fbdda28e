package com.elmerio.home.iot.api;

/**
 * A reply whose data is of type T (fastjson bean; T comes from the callback's type argument).
 */
public class ResponseT<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
