/* Stand-in for the OpenAccount SDK's account service (the SDK cannot be had here): signs in with an auth code
   that the account server stand-in issued, and answers the current session. */
package com.alibaba.sdk.android.openaccount;

import android.app.Activity;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.webapp.demo.server.AccountServer;

public class OpenAccountService {

    public void authCodeLogin(Activity activity, String authCode, LoginCallback callback) {
        String account = AccountServer.takeAuthCode(authCode);
        if (account == null) {
            callback.onFailure(401, "invalid auth code");
            return;
        }
        LoginBusiness.startSession(account);
        callback.onSuccess(getSession());
    }

    public OpenAccountSession getSession() {
        return LoginBusiness.isLogin() ? new OpenAccountSession(LoginBusiness.getUserInfo().userPhone) : null;
    }
}
