/*
 * Generic server reply: a status code, a message and an optional typed payload.
 */
package cn.com.cyvolia.zhumeify.house.api.base;

import androidx.annotation.Nullable;

/**
 * 服务器返回数据 基类
 */
public class BaseResponse<T> {
    public int code;

    public String message;

    @Nullable
    public T data;
}
