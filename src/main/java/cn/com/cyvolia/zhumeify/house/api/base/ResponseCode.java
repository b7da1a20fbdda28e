/*
 * Holds the status code, 200, that marks a successful server reply.
 */
package cn.com.cyvolia.zhumeify.house.api.base;

public class ResponseCode {
    public static final int SUCCEED_CODE = 200;
}
