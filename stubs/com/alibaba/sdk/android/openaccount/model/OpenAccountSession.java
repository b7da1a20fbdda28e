/* Stand-in for the OpenAccount SDK's session (the SDK cannot be had here). */
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
    private final String loginId;

    public OpenAccountSession(String loginId) {
        this.loginId = loginId;
    }

    @Override
    public String toString() {
        return "OpenAccountSession{loginId=" + loginId + "}";
    }
}
