/*
 * Drives the app's own login, register and reset screens against the account server, reading SMS
 * codes from the log. Each test registers a distinct phone number. Where a second start is needed,
 * startServers first ends the session so the start screen leads to login again. The checks cover
 * success and error toasts, the launch mode of both entry screens, the send button's countdown,
 * and the code and password rules on the screen and on the server.
 */
package cn.com.cyvolia.zhumeify.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.login.ResetPasswordAct;
import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;
import cn.com.cyvolia.zhumeify.client.page.init.StartActivity;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;

/** Registering, logging in and resetting the password through the own account server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void servers() {
        AppTestSupport.startServers();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // A new number fails its first login, so signInToIndex registers it. The success toast
        // shows that path ran.
        AppTestSupport.signInToIndex("13800000001", "abc123");
        assertTrue(ShadowToast.showedToast("注册成功，请登录用户"));
        assertEquals("13800000001", LoginBusiness.getUserInfo().userPhone);
        // one main screen and one start screen at most, however many routes reach them
        for (Class<?> screen : new Class<?>[]{IndexActivity.class, StartActivity.class}) {
            // Both screens must be declared singleTask, read back through the package manager.
            ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), screen);
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                    RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode);
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        AppTestSupport.signInToIndex("13800000002", "abc123");
        // Ends the session that was just created, so startToLogin reaches the login screen.
        AppTestSupport.startServers();
        Activity login = AppTestSupport.startToLogin();
        // The password differs in its last character. logIn returns false because a toast appears
        // and no screen starts.
        assertFalse(AppTestSupport.logIn(login, "13800000002", "abc124"));
        assertEquals("登录失败 :账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordThenLogIn() {
        AppTestSupport.signInToIndex("13800000003", "abc123");
        AppTestSupport.startServers();
        Activity login = AppTestSupport.startToLogin();
        login.findViewById(R.id.reset_password).performClick();
        Activity reset = AppTestSupport.startedActivity(login);
        assertTrue(reset instanceof ResetPasswordAct);
        // Runs first on the same reset screen, so a refused wrong code comes before the real code
        // step.
        wrongCodeIsRefusedByTheServer(reset, "13800000003");
        Activity fill = AppTestSupport.codeStep(reset, "13800000003");
        AppTestSupport.type(fill.findViewById(R.id.password_input_box), "xyz789");
        AppTestSupport.type(fill.findViewById(R.id.password_input_box_1), "xyz789");
        fill.findViewById(R.id.next).performClick();
        // The password screen finishes once the new password is accepted, and only then is the
        // toast checked.
        AppTestSupport.waitUntil(fill::isFinishing);
        assertEquals("修改密码成功，请登录用户", ShadowToast.getTextOfLatestToast());
        // Reuses the earlier login screen. The new password must now start a screen.
        assertTrue(AppTestSupport.logIn(login, "13800000003", "xyz789"));
    }

    /** The code is not handed to the screen: a wrong one is sent to the server, which refuses it. */
    private static void wrongCodeIsRefusedByTheServer(Activity screen, String phone) {
        AppTestSupport.type(screen.findViewById(R.id.mobile_input_box), phone);
        Button send = screen.findViewById(R.id.send);
        send.performClick();
        // Waits until a code has been logged and the send button is clickable.
        AppTestSupport.waitUntil(() -> AppTestSupport.smsCode(phone) != null && send.isClickable());
        // Picks a code that always differs from the real one: 654321 if the real code is 123456,
        // otherwise 123456.
        AppTestSupport.type(screen.findViewById(R.id.sms_code_input_box), AppTestSupport.smsCode(phone).equals("123456") ? "654321" : "123456");
        // Counting toasts before the tap lets the wait notice a new toast even when its text
        // repeats an earlier one.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.next).performClick();
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerScreensCheckInput() {
        Activity login = AppTestSupport.startToLogin();
        login.findViewById(R.id.button_account_register).performClick();
        Activity register = AppTestSupport.startedActivity(login);
        Button send = register.findViewById(R.id.send);
        // A ten-digit number. The toast is asserted with no wait, so the screen rejects it on the
        // spot.
        AppTestSupport.type(register.findViewById(R.id.mobile_input_box), "1380000000");
        send.performClick();
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        AppTestSupport.type(register.findViewById(R.id.mobile_input_box), "13800000004");
        send.performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.smsCode("13800000004") != null && send.isClickable());
        // After five more seconds of looper time, the button must show its resend label and be
        // clickable.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("重新获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
        // A two-digit code fails the screen's own check, again asserted without waiting.
        AppTestSupport.type(register.findViewById(R.id.sms_code_input_box), "12");
        register.findViewById(R.id.next).performClick();
        assertEquals("请填写正确验证码", ShadowToast.getTextOfLatestToast());
        // A code of the right form but the wrong value must then be refused by the server.
        wrongCodeIsRefusedByTheServer(register, "13800000004");

        Activity fill = AppTestSupport.codeStep(register, "13800000004");
        // Letters alone break the rule that needs letters and digits combined.
        AppTestSupport.type(fill.findViewById(R.id.password_input_box), "abcdef");
        AppTestSupport.type(fill.findViewById(R.id.password_input_box_1), "abcdef");
        fill.findViewById(R.id.next).performClick();
        assertEquals("请输入6以上数字和字母组合密码,可包含特殊字符", ShadowToast.getTextOfLatestToast());
        // Only the first box changes, so the two entries now differ and the mismatch toast is
        // expected.
        AppTestSupport.type(fill.findViewById(R.id.password_input_box), "abc123");
        fill.findViewById(R.id.next).performClick();
        assertEquals("请检查2次输入的密码是否一致", ShadowToast.getTextOfLatestToast());
    }
}
