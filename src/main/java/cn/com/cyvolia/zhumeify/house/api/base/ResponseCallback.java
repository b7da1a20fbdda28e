/*
 * Typed request callback that turns raw string data into T and receives the success, non-200 or
 * exception outcome.
 */
package cn.com.cyvolia.zhumeify.house.api.base;

public interface ResponseCallback<T> {
    /**
     * 解析数据
     */
    T parseData(String data);

    /**
     * 响应成功
     */
    void onSuccess(T data);

    /**
     * code不是200返回错误
     */
    void onFailNot200(String message);

    /**
     * 失败
     */
    void onFail(Exception e);
}
