/*
 * Runs sign-in through the alternative SDK login screens, which are chosen when the SDK_LOGIN_UI
 * system property is set. It checks the agreement guard, registers an account, resets its password
 * and logs in with the new one. The property is set before each test and cleared after it. Between
 * flows, startServers ends the session the previous flow left open.
 */
package cn.com.cyvolia.zhumeify.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.alilogin.AgreementActivity;
import cn.com.cyvolia.zhumeify.client.alilogin.LoginAliAct;
import cn.com.cyvolia.zhumeify.client.alilogin.RegisterAliAct;
import cn.com.cyvolia.zhumeify.client.alilogin.ResetAliPasswordAct;
import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;

/** The SDK-screen sign-in variant (SDKInitHelper's switch). */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    @Before
    public void sdkScreens() {
        AppTestSupport.startServers();
        // Set before any screen in the test is built.
        System.setProperty(SDKInitHelper.SDK_LOGIN_UI, "true");
    }

    @After
    public void ownScreens() {
        // A system property lasts for the whole JVM, so it is cleared here to leave later tests on
        // the default screens.
        System.clearProperty(SDKInitHelper.SDK_LOGIN_UI);
    }

    /** Runs a code step and its password step (two passwords) and hands the result back to the code step. */
    private static void codeAndPassword(Activity screen, String phone, String password) {
        // codeStep types the phone number and the logged SMS code, then returns the password
        // screen.
        Activity fill = AppTestSupport.codeStep(screen, phone);
        AppTestSupport.type(fill.findViewById(R.id.password_input_box), password);
        // A mismatched confirmation comes first, so the screen must reject it.
        AppTestSupport.type(fill.findViewById(R.id.password_input_box_1), password + "x");
        // A bare ACTION_DOWN at (0,0) with no click: the mismatch toast is expected from that
        // touch alone.
        fill.findViewById(R.id.next).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("请确认密码是否相同", ShadowToast.getTextOfLatestToast());
        AppTestSupport.type(fill.findViewById(R.id.password_input_box_1), password);
        fill.findViewById(R.id.next).performClick();
        // The password screen's result code is handed back to the code screen by hand, with null
        // data.
        shadowOf(screen).receiveResult(fill.getIntent(), shadowOf(fill).getResultCode(), null);
    }

    @Test
    public void registerResetAndLogInThroughSdkScreens() {
        Activity login = AppTestSupport.startToLogin();
        assertTrue(login instanceof LoginAliAct);
        // Tapping next before the agreement box is ticked must only show the reminder toast.
        login.findViewById(R.id.next).performClick();
        assertEquals("请勾选并阅读用户协议与隐私协议", ShadowToast.getTextOfLatestToast());
        // This row must open AgreementActivity.
        login.findViewById(R.id.linear_layout).performClick();
        assertTrue(AppTestSupport.startedActivity(login) instanceof AgreementActivity);

        login.findViewById(R.id.button_account_register).performClick();
        Activity register = AppTestSupport.startedActivity(login);
        assertTrue(register instanceof RegisterAliAct);
        codeAndPassword(register, "13800000021", "abc123");
        // A successful registration finishes the login screen, and the main screen is then started
        // from the register screen.
        assertTrue(login.isFinishing());
        assertTrue(AppTestSupport.startedActivity(register) instanceof IndexActivity);

        // Ends the new session, so the next start leads to the login screen again.
        AppTestSupport.startServers();
        login = AppTestSupport.startToLogin();
        login.findViewById(R.id.reset_password).performClick();
        Activity reset = AppTestSupport.startedActivity(login);
        assertTrue(reset instanceof ResetAliPasswordAct);
        codeAndPassword(reset, "13800000021", "xyz789");

        AppTestSupport.startServers();
        login = AppTestSupport.startToLogin();
        AppTestSupport.type(login.findViewById(R.id.login_id), "13800000021");
        AppTestSupport.type(login.findViewById(R.id.password), "xyz789");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        // The box is ticked directly, then one second of looper time passes before next is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.findViewById(R.id.next).performClick();
        assertTrue(AppTestSupport.startedActivity(login) instanceof IndexActivity);
    }
}
