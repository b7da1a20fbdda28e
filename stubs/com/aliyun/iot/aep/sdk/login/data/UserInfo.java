/* Stand-in for the Aliyun IoT SDK's signed-in user (the SDK cannot be had here). */
package com.aliyun.iot.aep.sdk.login.data;

public class UserInfo {
    public String userAvatarUrl;
    public String userNick;
    public String userPhone;
}
