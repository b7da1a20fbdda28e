package cn.com.cyvolia.zhumeify.api.base;

public class ResponseCode {
    /**
     * Success code; MyApi.request compares against it.
     */
    public static final int SUCCEED_CODE = 200;
}
