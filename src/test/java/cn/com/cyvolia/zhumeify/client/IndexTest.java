/*
 * Each test signs a fresh phone number in through AppTestSupport to reach the main screen, then
 * drives that screen. One test checks the three tabs' custom views and which of them is marked
 * selected. The others feed answers into onActivityResult: they start a view intent for result and
 * have Robolectric deliver a result code and data for a chosen request code.
 */
package cn.com.cyvolia.zhumeify.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.R;
import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;
import cn.com.cyvolia.zhumeify.client.page.init.StartActivity;

import com.elmerio.home.iot.utils.SharedPreferencesUtils;

/** The main screen's tabs, the log-out on a 401, IndexActivity's results. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    @Before
    public void servers() {
        // Runs before every test and ends any session left behind. Registered accounts survive
        // this reset, which is why each test signs in with its own number.
        AppTestSupport.startServers();
    }

    @Test
    public void tabsShowTitlesAndMarkTheSelectedOne() {
        IndexActivity index = AppTestSupport.signInToIndex("13800000031", "abc123");
        TabLayout tabs = index.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"首页", "场景", "我的"};
        for (int i = 0; i < 3; i++) {
            // Each title is read from the text child of the tab's custom view, which is where the
            // tabs put their labels.
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text)).getText().toString());
        }
        tabs.getTabAt(2).select();
        // Idling after select lets work posted by the selection run before the selected flags are
        // read.
        ShadowLooper.idleMainLooper();
        View my = tabs.getTabAt(2).getCustomView();
        // The chosen tab's text and icon must both be marked, and the first tab's text must no
        // longer be.
        assertTrue(my.findViewById(R.id.text).isSelected() && my.findViewById(R.id.icon).isSelected());
        assertFalse(tabs.getTabAt(0).getCustomView().findViewById(R.id.text).isSelected());
    }

    /** Starts a screen for result from the main screen and has it answer. */
    private static void result(IndexActivity index, String url, int request, int code, Intent data) {
        // receiveResult pairs this started intent with the given code and data. That reaches the
        // main screen's onActivityResult with the request code used here.
        Intent started = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        index.startActivityForResult(started, request);
        shadowOf(index).receiveResult(started, code, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void expiredSessionLogsOutToStart() {
        IndexActivity index = AppTestSupport.signInToIndex("13800000032", "abc123");
        // A second call ends the session while the main screen stays open, so the next cloud call
        // meets an expired session.
        AppTestSupport.startServers();
        // a share code scanned after the session ended: the cloud answers 401
        result(index, "hld://dalreto_scan", 18, Activity.RESULT_OK, new Intent().putExtra("data", "THING_SHARE:abc"));
        // Request 18 with a share-prefixed data extra must give the failure toast, a return to
        // StartActivity and a cleared LOGIN flag.
        assertEquals("扫码获取分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.startedActivity(index) instanceof StartActivity);
        assertFalse(SharedPreferencesUtils.getIndexSharedPreferencesUtils(index).getBoolean("LOGIN"));
    }

    @Test
    public void scanWithoutDataAndWifiBindResults() {
        IndexActivity index = AppTestSupport.signInToIndex("13800000033", "abc123");
        List<Intent> refreshes = new ArrayList<>();
        // Listens on the same local broadcast manager the app uses, counting broadcasts on the
        // data-refresh action.
        LocalBroadcastManager.getInstance(index).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.add(intent);
            }
        }, new IntentFilter("com.elmerio.home.iot.main.index.databroadcast"));
        // Request 18 with an empty intent, and then with null data, must give the same
        // parse-failure toast without throwing.
        result(index, "hld://dalreto_scan", 18, Activity.RESULT_OK, new Intent());
        assertEquals("二维码解析失败", ShadowToast.getTextOfLatestToast());
        result(index, "hld://dalreto_scan", 18, Activity.RESULT_OK, null);
        assertEquals("二维码解析失败", ShadowToast.getTextOfLatestToast());
        result(index, "hld://bind_wifi", 2201, Activity.RESULT_OK, null);
        // Exactly one broadcast is counted across all three results, so the two scan results send
        // none and the Wi-Fi bind result (request 2201) sends one.
        assertEquals(1, refreshes.size());
    }
}
