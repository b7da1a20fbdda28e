/*
 * Parses raw response data into T, then receives the delivered outcome.
 */
package cn.com.cyvolia.zhumeify.api.base;

public interface ResponseCallback<T> {
    T parseData(String data);

    void onSuccess(T data);

    void onFail(Exception ex);

    void onFailNot200( String msg);
}
