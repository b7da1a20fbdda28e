/*
 * Chooses which login screen the IoT SDK's login flow opens and, if a user is already signed in,
 * binds push messages to that user's phone number. The SDK-page set is used only when the system
 * property named by SDK_LOGIN_UI is set; otherwise LoginAct is used.
 */
package cn.com.cyvolia.zhumeify.client;

import cn.com.cyvolia.zhumeify.client.alilogin.LoginAliAct;
import cn.com.cyvolia.zhumeify.client.alilogin.RegisterFillAliPasswordAct;
import cn.com.cyvolia.zhumeify.client.alilogin.ResetAliPasswordAct;
import cn.com.cyvolia.zhumeify.client.alilogin.ResetFillAliPasswordAct;
import cn.com.cyvolia.zhumeify.client.login.LoginAct;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.push.PushManager;

/**
 * SDK 初始化：登录页（默认自有账号服务 LoginAct，系统属性 zhumeify.sdk_login_ui=true 时用 SDK 页面 LoginAliAct）、推送
 */
public class SDKInitHelper {
    /** 使用 SDK 登录页面（LoginAliAct 一组）而非自有账号服务的登录页 */
    public static final String SDK_LOGIN_UI = "zhumeify.sdk_login_ui";

    public static void init(AApplication app) {
        // Boolean.getBoolean reads a JVM system property, not an app setting, and is true only
        // when that property equals "true" ignoring case, so an absent or any other value selects
        // LoginAct.
        if (Boolean.getBoolean(SDK_LOGIN_UI)) {
            // These OpenAccountUIConfigs fields are static, so the assignments apply to every
            // later register and reset-password flow in the process.
            OpenAccountUIConfigs.MobileRegisterFlow.fillPasswordActivityClazz = RegisterFillAliPasswordAct.class;
            OpenAccountUIConfigs.MobileResetPasswordLoginFlow.resetPasswordActivityClazz = ResetAliPasswordAct.class;
            OpenAccountUIConfigs.MobileResetPasswordLoginFlow.fillPasswordActivityClazz = ResetFillAliPasswordAct.class;
            LoginBusiness.setLoginActivity(app, LoginAliAct.class);
        } else {
            LoginBusiness.setLoginActivity(app, LoginAct.class);
        }
        // Push is bound only when a session already exists at init; a login made afterwards is not
        // bound here.
        if (LoginBusiness.isLogin()) {
            PushManager.getInstance().bindUser(LoginBusiness.getUserInfo().userPhone);
        }
    }
}
