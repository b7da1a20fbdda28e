package cn.com.cyvolia.zhumeify.client.http.data;

/**
 * The account server's answer: resultCode 200 on success, else msg tells why.
 */
public class BasicResult<T> {
    private int resultCode;
    private String msg;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
