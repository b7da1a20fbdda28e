/*
 * Drives the my tab of the main screen under Robolectric. Each test signs in a different account,
 * switches to the tab, and taps one of its rows. It then checks either the intent that was started
 * or the screen it opened. Screens opened from the index activity are taken from the shadow's
 * started-activity queue. Their results are fed back so the state that follows can be checked.
 */
package cn.com.cyvolia.zhumeify.tab;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.component.router.Router;
import com.elmerio.home.iot.utils.IndexSharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.house.HouseTestSupport;
import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;
import neat.home.assistant.my.R;
import neat.home.assistant.my.data.HouseList;

import static neat.home.assistant.my.MyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab and the settings screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Called before each test, ahead of any sign-in, so every test reaches the servers
     * AppTestSupport starts.
     */
    @Before
    public void servers() {
        AppTestSupport.startServers();
    }

    /**
     * The cast throws ClassCastException if the id names another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myTabShowsUserHousesAndRows() {
        IndexActivity index = AppTestSupport.signInToIndex("13900000031", "abc12345");
        // The returned string is later compared with the house id the hub screen receives.
        String home = call("/living/home/create", "name", "海边的家");
        // myTab's result replaces index, so later look-ups use the activity it returns.
        index = myTab(index);
        assertEquals("13900000031", text(index, R.id.tv_uname));
        ListView houses = index.findViewById(R.id.lv_house);
        // Position 1, not 0, of the house list holds the created house.
        assertEquals("海边的家", ((HouseList.House) houses.getItemAtPosition(1)).name);
        // rows and urls are parallel arrays of nine entries: tapping rows[i] must start an intent
        // whose data equals urls[i]. For example, R.id.ll_back at index 5 must open the wallpaper
        // route.
        int[] rows = {R.id.ll_user, R.id.ll_update, R.id.ll_family, R.id.ll_msg, R.id.ll_tianmao, R.id.ll_back, R.id.ll_feedback, R.id.ll_info, R.id.ll_gy};
        String[] urls = {"hld://user_info", "hld://firmwares", "hld://houselist", "link://router/devicenotices", "hld://tianmaos",
                "hld://wallpapers", "link://router/feedback", "hld://readme", "hld://about"};
        for (int i = 0; i < rows.length; i++) {
            tap(index.findViewById(rows[i]));
            // getNextStartedActivity removes the intent from the queue, so each pass checks only
            // the intent its own tap started.
            assertEquals(urls[i], shadowOf(index).getNextStartedActivity().getData().toString());
        }
        // Clicks the same position 1 checked above, so the hub must receive the id of the house
        // just created.
        houses.performItemClick(null, 1, 0);
        Activity hub = started(index);
        assertEquals(home, houseId(hub));
    }

    @Test
    public void wallpaperPictureBecomesTheBackground() {
        IndexActivity index = myTab(AppTestSupport.signInToIndex("13900000032", "abc12345"));
        tap(index.findViewById(R.id.ll_back));
        Activity wallpaper = started(index);
        // Picks the third wallpaper row (index 2). The toast confirms that the app-wide wallpaper
        // was set.
        tap(row(wallpaper.findViewById(R.id.wallpaper_list), 2));
        assertEquals("APP壁纸设置成功", ShadowToast.getTextOfLatestToast());
        // a picture from a gallery app whose provider has no file path column
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri picture = Uri.parse("content://photos.example/picture/1");
        // The cursor reports a first row but -1 for every column index, so no file-path column can
        // be read and the screen must save the picture from its URI alone.
        shadowOf(wallpaper.getContentResolver()).setCursor(picture, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return -1; }
        });
        right(wallpaper);
        // Answers the activity started by right(wallpaper) with RESULT_OK and the content URI.
        shadowOf(wallpaper).receiveResult(shadowOf(wallpaper).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        assertFalse(wallpaper.isFinishing());
        assertNotNull(IndexSharedPreferencesUtils.getImage(index));
    }

    @Test
    public void tmallGenieBindsWithTheAuthCodeAndUnbinds() {
        IndexActivity index = myTab(AppTestSupport.signInToIndex("13900000033", "abc12345"));
        tap(index.findViewById(R.id.ll_tianmao));
        Activity genie = started(index);
        // The same tv_bing view later shows the unbind label and acts as the unbind button.
        assertEquals("天猫精灵未绑定", text(genie, R.id.tv_bing));
        tap(genie.findViewById(R.id.niv_add_tianmao));
        Activity web = started(genie);
        WebView page = web.findViewById(R.id.web_view);
        // Hands the redirect carrying code AB12 straight to the page's WebViewClient, as if the
        // page had navigated there.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://callback.example/ali-living?code=AB12&state=1");
        // Passes the web screen's result back to the genie screen, which then binds with the code.
        result(genie, web);
        assertEquals("解绑天猫精灵", text(genie, R.id.tv_bing));
        // The account's third-party record must hold exactly the code from the redirect.
        assertTrue(call("/account/thirdparty/get", "accountType", "TAOBAO").contains("\"authCode\":\"AB12\""));
        tap(genie.findViewById(R.id.tv_bing));
        assertEquals("天猫精灵未绑定", text(genie, R.id.tv_bing));
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePolicies() {
        IndexActivity index = myTab(AppTestSupport.signInToIndex("13900000034", "abc12345"));
        tap(index.findViewById(R.id.ll_gy));
        Activity about = started(index);
        // The version row is the tv_title inside the niv_add_one item.
        assertEquals("APP版本：1.0.0-1", ((TextView) about.findViewById(R.id.niv_add_one).findViewById(R.id.tv_title)).getText().toString());
        tap(about.findViewById(R.id.niv_add_three));
        Intent readme = shadowOf(about).getNextStartedActivity();
        assertEquals("hld://readme", readme.getData().toString());
        // The policy page uses the readme route and is told apart only by its title extra.
        assertEquals("隐私政策", readme.getStringExtra("title"));
    }

    @Test
    public void firmwareListsTheDevicesWithAnUpgrade() {
        IndexActivity index = AppTestSupport.signInToIndex("13900000035", "abc12345");
        String home = call("/living/home/create", "name", "海边的家");
        // Walks the add-device flow with request code 25: pick the product row, return the next
        // screen's result, then press bind-start on the screen after that.
        Router.getInstance().toUrlForResult(index, "page/categoryList", 25, HouseTestSupport.extras("houseId", home));
        Activity category = started(index);
        HouseTestSupport.tapRow(category, "色温灯");
        HouseTestSupport.result(category, started(category));
        HouseTestSupport.click(started(category), com.elmerio.home.iot.deviceadd.R.id.deviceadd_device_bind_start_btn);
        index = myTab(index);
        assertEquals(View.VISIBLE, index.findViewById(R.id.iv_update).getVisibility());
        tap(index.findViewById(R.id.ll_update));
        Activity firmware = started(index);
        ListView list = firmware.findViewById(R.id.lv_firmware);
        // The firmware list fills asynchronously, so the test waits for an adapter before reading
        // it.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null);
        // Each row is a product name, two spaces, then a version.
        assertEquals("色温灯  1.2.0", list.getItemAtPosition(0));
    }

    @Test
    public void feedbackOpensTheSdkPage() {
        IndexActivity index = myTab(AppTestSupport.signInToIndex("13900000036", "abc12345"));
        tap(index.findViewById(R.id.ll_feedback));
        Activity feedback = started(index);
        String shown = ((TextView) feedback.findViewById(cn.com.cyvolia.zhumeify.R.id.stub_page_text)).getText().toString();
        // The shown text is the failure message, so a mismatch reports what was displayed.
        assertTrue(shown, shown.startsWith("link://router/feedback") && shown.contains("appVersion = 1.0.0"));
    }

    @Test
    public void tokenUrlEndsTheAuthorizationOnlyWithACode() {
        IndexActivity index = myTab(AppTestSupport.signInToIndex("13900000030", "abc12345"));
        tap(index.findViewById(R.id.ll_tianmao));
        Activity genie = started(index);
        tap(genie.findViewById(R.id.niv_add_tianmao));
        Activity web = started(genie);
        WebView page = web.findViewById(R.id.web_view);
        // A non-callback page returns false, so the WebView loads it and the screen stays open.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://oauth.taobao.com/login?view=wap"));
        assertFalse(web.isFinishing());
        // the code as the last parameter of the redirect
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://callback.example/ali-living?code=XY9"));
        // Returning true above keeps the WebView from loading the callback; the code XY9 comes
        // back in the result's AuthCode extra.
        assertEquals("XY9", shadowOf(web).getResultIntent().getStringExtra("AuthCode"));
    }
}
