package cn.com.cyvolia.zhumeify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;
import cn.com.cyvolia.zhumeify.client.page.init.StartActivity;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.webapp.demo.server.AccountServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: the stand-in servers, signing in from the start screen, following started screens. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Preference helpers that keep their first Application's preferences in a static field. */
    private static final String[] PREFERENCE_SINGLETONS = {"cn.com.cyvolia.zhumeify.tab.SharedPreferencesUtils",
            "cn.com.dalreto.home.device.utils.IndexSharedPreferencesUtils", "com.elmerio.home.iot.deviceadd.api.SharedPreferencesUtils",
            "com.elmerio.home.iot.utils.IndexSharedPreferencesUtils", "com.elmerio.home.iot.utils.SharedPreferencesUtils",
            "com.elmerio.home.iot.scene.utils.SharedPreferencesUtils"};

    /**
     * Starts the account server stand-in, ends any session an earlier test left and drops the preference
     * helpers' cached instances (each test has a new Application). Accounts stay: use new numbers.
     */
    public static void startServers() {
        AccountServer.start();
        for (String name : PREFERENCE_SINGLETONS) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException ignored) {
                // not in this build
            }
        }
        sessionEnds();
    }

    /** The session ends, as when it expires: the cloud answers 401 with no data. */
    public static void sessionEnds() {
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
            }

            @Override
            public void onLogoutFailed(int code, String error) {
            }
        });
    }

    /**
     * Runs the app from its start: privacy dialog agreed, the account registered through the
     * register screens when the login fails, logged in through the login screen; returns the
     * main screen that hld://dalreto_index opens.
     */
    public static IndexActivity signInToIndex(String phone, String password) {
        Activity login = startToLogin();
        if (!logIn(login, phone, password)) {
            register(login, phone, password);
            if (!logIn(login, phone, password)) {
                throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
            }
        }
        return startedActivity(login);
    }

    /** Starts the app, agrees the privacy dialog (or waits out the splash) and returns the login screen it opens. */
    public static Activity startToLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.privacy_yes).performClick();
        } else {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        return startedActivity(start);
    }

    /** Builds the activity that was started last (from `from` or any other context). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startedActivity(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        shadowOf(from).clearNextStartedActivities();
        if (intent.getComponent() == null) {
            ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("nothing handles " + intent);
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types account and password on the login screen and taps next; true when a screen was started. */
    public static boolean logIn(Activity login, String phone, String password) {
        type(login.findViewById(R.id.login_id), phone);
        type(login.findViewById(R.id.password), password);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.next).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return shadowOf(login).peekNextStartedActivity() != null;
    }

    /** Registers through the register screens opened from the login screen. */
    public static void register(Activity login, String phone, String password) {
        login.findViewById(R.id.button_account_register).performClick();
        Activity fill = codeStep(startedActivity(login), phone);
        type(fill.findViewById(R.id.password_input_box), password);
        type(fill.findViewById(R.id.password_input_box_1), password);
        fill.findViewById(R.id.next).performClick();
        waitUntil(fill::isFinishing);
    }

    /** On a register / reset screen: types the phone, sends the code, types the code and returns the password step. */
    public static Activity codeStep(Activity screen, String phone) {
        type(screen.findViewById(R.id.mobile_input_box), phone);
        String before = smsCode(phone);
        android.widget.TextView send = screen.findViewById(R.id.send);
        send.performClick();
        // the code is logged before its answer reaches the screen; the countdown ends when it does
        waitUntil(() -> smsCode(phone) != null && !smsCode(phone).equals(before)
                && !send.getText().toString().startsWith("验证码 ("));
        type(screen.findViewById(R.id.sms_code_input_box), smsCode(phone));
        screen.findViewById(R.id.next).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return startedActivity(screen);
    }

    /** The SMS code last sent to the phone (the server stand-ins log it), or null. */
    public static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("SMS code for " + phone + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Types text into an EditText, or into the `input` field inside an SDK input box. */
    public static void type(View box, String text) {
        EditText edit = box instanceof EditText ? (EditText) box : box.findViewById(R.id.input);
        edit.setText(text);
    }

    /** Runs the main looper until the condition holds (HTTP callbacks arrive from other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
