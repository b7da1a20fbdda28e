/*
 * Robolectric tests of the app's start screen, covering two paths. On a first run the privacy
 * dialog appears and declining it closes the screen. After a sign-in, the splash waits before
 * routing to the main screen. The @Before method runs ahead of each test, so every test begins
 * from freshly started test servers.
 */
package cn.com.cyvolia.zhumeify.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.login.LoginAct;
import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;
import cn.com.cyvolia.zhumeify.client.page.init.StartActivity;

/** The start screen, its privacy dialog and the splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void servers() {
        // JUnit calls this before every @Test method, so neither test relies on server state left
        // by the other.
        AppTestSupport.startServers();
    }

    @Test
    public void firstRunAsksConsentThenOpensLogin() {
        // setup() runs the activity through create, start and resume, and the consent dialog is
        // already showing after it.
        StartActivity declined = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议和隐私政策提示", ((TextView) dialog.findViewById(R.id.privacy_title)).getText().toString());
        // Tapping the decline button must both finish the screen and start nothing; the next two
        // asserts check each half.
        dialog.findViewById(R.id.privacy_no).performClick();
        assertTrue(declined.isFinishing());
        assertEquals(null, shadowOf(declined).getNextStartedActivity());

        // A second, separate run through the start flow reaches the login screen.
        Activity login = AppTestSupport.startToLogin();
        assertTrue(login instanceof LoginAct);
    }

    @Test
    public void signedInSplashGoesToMainScreen() {
        // The account is signed in first, so the splash built next finds a stored sign-in and
        // heads to IndexActivity rather than to login.
        IndexActivity index = AppTestSupport.signInToIndex("13800000011", "abc123");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After one second of main-looper time nothing has started yet, while after the next
        // second IndexActivity has started. So the splash delay is longer than one second and at
        // most two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // peekNextStartedActivity leaves the queue untouched, so the later startedActivity call
        // can still see the intent.
        assertEquals(null, shadowOf(start).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppTestSupport.startedActivity(start) instanceof IndexActivity);
        assertTrue(start.isFinishing());

        // the session ended while the stored sign-in flag stays: a splash left before it ends routes nowhere
        AppTestSupport.startServers();
        ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).setup();
        // This drops anything started during setup(), so the peek below only sees an activity
        // started after the screen is gone.
        shadowOf(left.get()).clearNextStartedActivities();
        // The splash is destroyed before its delay can run out.
        left.pause().stop().destroy();
        // Two seconds is past the delay measured above, so a route still pending would have fired
        // by now.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(left.get()).peekNextStartedActivity());
    }
}
