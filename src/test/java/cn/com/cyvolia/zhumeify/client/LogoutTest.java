/*
 * Covers two logout paths from the My tab, each on a freshly registered account. In the first, the
 * logout row opens the bottom sheet and its second item is tapped. In the second, the user row
 * opens the account screen, whose unregister button raises an AlertDialog that is confirmed. Both
 * paths must reach StartActivity, with the login SDK reporting no session.
 */
package cn.com.cyvolia.zhumeify.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;
import cn.com.cyvolia.zhumeify.client.page.init.StartActivity;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;

/** Logging out from the My tab and by unregistering the account (the 401 path: IndexTest). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Before
    public void servers() {
        AppTestSupport.startServers();
    }

    /**
     * Signs in and selects tab index 2. Idling afterwards lets that tab's views exist before they
     * are looked up through the activity.
     */
    private static IndexActivity myTab(String phone) {
        IndexActivity index = AppTestSupport.signInToIndex(phone, "abc123");
        ((TabLayout) index.findViewById(R.id.tabLayout)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        return index;
    }

    @Test
    public void myTabLogsOutToStart() {
        IndexActivity index = myTab("13800000041");
        index.findViewById(R.id.tv_logout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.ll_items)).getChildAt(1).performClick();
        assertTrue(AppTestSupport.startedActivity(index) instanceof StartActivity);
        assertFalse(LoginBusiness.isLogin());
    }

    @Test
    public void unregisterLogsOutToStart() {
        IndexActivity index = myTab("13800000042");
        index.findViewById(R.id.ll_user).performClick();
        // The account screen opened from the user row is followed from here on.
        Activity info = AppTestSupport.startedActivity(index);
        info.findViewById(R.id.tv_bing).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("注销账号成功", ShadowToast.getTextOfLatestToast());
        // The start screen is expected from the account screen, not from the main screen.
        assertTrue(AppTestSupport.startedActivity(info) instanceof StartActivity);
        assertFalse(LoginBusiness.isLogin());
    }
}
