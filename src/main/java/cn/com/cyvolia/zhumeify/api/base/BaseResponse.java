/*
 * Generic holder for a response's status code, optional data payload and message.
 */
package cn.com.cyvolia.zhumeify.api.base;

import androidx.annotation.Nullable;

public class BaseResponse<T> {
    public int code;

    @Nullable
    public T data;

    public String message;
}
