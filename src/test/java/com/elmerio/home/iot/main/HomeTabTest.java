/*
 * Checks the main screen's home tab: its empty state, the house, room tabs and device cards it
 * shows, paging of rooms and houses, and the more menu's entries. Data is created in the cloud
 * first. HomeTestSupport.homeTab then sends the refresh broadcast and returns the IndexFragment,
 * so each check follows a fresh reload. Views are found and tapped by their shown text.
 */
package com.elmerio.home.iot.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elmerio.home.iot.R;
import com.elmerio.home.iot.main.index.IndexFragment;
import com.elmerio.home.iot.share.ShareListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.elmerio.home.iot.main.HomeTestSupport.cloud;
import static com.elmerio.home.iot.main.HomeTestSupport.device;
import static com.elmerio.home.iot.main.HomeTestSupport.homeTab;
import static com.elmerio.home.iot.main.HomeTestSupport.popup;
import static com.elmerio.home.iot.main.HomeTestSupport.signIn;
import static com.elmerio.home.iot.main.HomeTestSupport.tap;
import static com.elmerio.home.iot.main.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and its "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void homeTabShowsTheHouseItsRoomsAndDevices() {
        Activity index = signIn("13900000901");
        View view = homeTab(index).requireView();
        // With no house yet, the add prompt is shown.
        assertEquals(View.VISIBLE, view.findViewById(R.id.linear_layout_add).getVisibility());

        String house = (String) cloud("/living/home/create", "name", "我的家");
        String room = (String) cloud("/living/home/room/create", "homeId", house, "name", "客厅");
        device(house, room, "a1r2S7foZVb", "lamp-1");
        device(house, "", "a1vGqi9JhXr", "plug-1");
        // A second house, used later to test switching houses from the popup.
        cloud("/living/home/create", "name", "父母家");
        view = homeTab(index).requireView();
        assertTrue(texts(view).containsAll(Arrays.asList("我的家", "全部", "客厅", "调光开关", "普通插座")));

        tap(view, "客厅");
        ViewPager2 pager = view.findViewById(R.id.viewpager);
        // The room tab moves the pager to page 1, the first page after the leading tab.
        assertEquals(1, pager.getCurrentItem());
        List<String> roomPage = texts(pager);
        assertTrue(roomPage.contains("调光开关"));
        // The room page holds only the lamp bound to that room; the plug bound without a room is
        // absent.
        assertFalse(roomPage.contains("普通插座"));

        tap(view, "我的家");
        tap(popup(), "父母家");
        // After another house is picked from the popup, its name shows and the first house's lamp
        // is gone.
        assertTrue(texts(view).contains("父母家"));
        assertFalse(texts(view).contains("调光开关"));
    }

    @Test
    public void roomTabsAndHousesPageByTwentyAndAReloadStartsAgainFromPageOne() {
        Activity index = signIn("13900000902");
        String house = (String) cloud("/living/home/create", "name", "家0");
        // Houses 家0 to 家20 (21 in all) and 21 rooms in 家0 push both lists past one page of 20.
        for (int i = 1; i <= 20; i++) cloud("/living/home/create", "name", "家" + i);
        for (int i = 1; i <= 21; i++) cloud("/living/home/room/create", "homeId", house, "name", "房间" + i);
        IndexFragment home = homeTab(index);
        RecyclerView tabs = home.requireView().findViewById(R.id.page_index_home_list_title);
        // Scrolling to the end loads the next page. The first page holds 1 leading entry plus 20
        // rooms, 21 in all; room 21 then makes 22.
        tabs.scrollToPosition(tabs.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals(22, home.getDataTitleBeans().size());
        // A fresh reload starts again from page one: back to 21 entries, with 房间1 right after the
        // leading one.
        home = homeTab(index);
        assertEquals(21, home.getDataTitleBeans().size());
        assertEquals("房间1", home.getDataTitleBeans().get(1).getName());

        // the picker is closed before its next page comes back: that page is dropped
        tap(home.requireView(), "家0");
        // Requests the next page of houses while the picker is open, then closes the picker before
        // the reply is handled.
        home.getHouseList();
        home.getListPopWindow().dismiss();
        ShadowLooper.idleMainLooper();
        assertNull(home.getListPopWindow());

        // the tab's view is made again (as when its page is detached and attached)
        ((FragmentActivity) index).getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        ((FragmentActivity) index).getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(21, homeTab(index).getDataTitleBeans().size());
    }

    @Test
    public void moreMenuNeedsAHouseThenOpensEachPage() {
        Activity index = signIn("13900001001");
        View more = homeTab(index).requireView().findViewById(R.id.page_index_open_more_btn);
        more.performClick();
        tap(popup(), "扫一扫");
        // Without a house, the scan entry only shows a toast asking for one to be created.
        assertEquals("请先创建家庭", ShadowToast.getTextOfLatestToast());

        String house = (String) cloud("/living/home/create", "name", "我的家");
        IndexFragment home = homeTab(index);
        String[] entries = {"扫一扫", "添加设备", "共享设备", "房间管理", "新建组控"};
        // Each target is matched against the intent's data string and component joined together,
        // so both routed addresses and explicit classes match. entries and opened are parallel
        // arrays.
        String[] opened = {"hld://dalreto_scan", "CategoryListActivity", ShareListActivity.class.getName(),
                "hld://roomlist", "hld://groupconfiglist"};
        for (int i = 0; i < entries.length; i++) {
            home.requireView().findViewById(R.id.page_index_open_more_btn).performClick();
            tap(popup(), entries[i]);
            Intent intent = shadowOf(index).getNextStartedActivity();
            String target = intent.getDataString() + " " + intent.getComponent();
            assertTrue(entries[i] + " opened " + target, target.contains(opened[i]));
            // The sharing entry (index 2) is not checked for a house id. The first two entries
            // pass it as houseId and the last two as HOUSEID.
            assertTrue(i == 2 || house.equals(intent.getExtras().getString(i < 2 ? "houseId" : "HOUSEID")));
        }
    }
}
