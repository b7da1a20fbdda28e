/*
 * Robolectric tests of rules the house screens depend on: how lists page, and how screens behave
 * when their data does not arrive. signedIn() starts a session and the app's routes without going
 * through the sign-in screens. Lists are seeded with more items than the first page holds, so a
 * load-more has to fetch further pages. The tests then check what happens to those pages across
 * pause and resume, and when a request fails or returns an error.
 */
package cn.com.cyvolia.zhumeify.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.house.family.act.HouseActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseGroupConfigListActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseRoomListActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseRoomListConfigActivity;

import static cn.com.cyvolia.zhumeify.house.HouseTestSupport.*;
import static org.junit.Assert.*;

/** Rules the house jobs rest on: paging, and screens whose data did not come. */
@RunWith(RobolectricTestRunner.class)
public class HouseRulesTest {

    @Test
    public void theHouseAndRoomListsStartAgainAtPageOneOnReturn() {
        signedIn();
        // Twenty-five houses are created so that the list cannot fit them on its first page.
        for (int i = 1; i <= 25; i++) cloud("/living/home/create", "name", "家" + i);
        ActivityController<HouseActivity> c = Robolectric.buildActivity(HouseActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // loadMoreToLoading starts the next-page request, and idling the looper lets its reply be
        // applied.
        c.get().getDataAdapter().getLoadMoreModule().loadMoreToLoading();
        ShadowLooper.idleMainLooper();
        // A count over twenty shows the second page was appended to the first.
        assertTrue(c.get().getDataItemList().size() > 20);
        // Pausing and resuming reloads the list from page one. texts only collects shown views, so
        // 家1 is visible again at the top.
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(c.get()).contains("家1"));

        String homeId = cloud("/living/home/create", "name", "家");
        for (int i = 1; i <= 25; i++) cloud("/living/home/room/create", "homeId", homeId, "name", "房间" + i);
        // The room list is built straight from an Intent, with HOUSEID as a String extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseRoomListActivity.class).putExtra("HOUSEID", homeId);
        ActivityController<HouseRoomListActivity> rooms = Robolectric.buildActivity(HouseRoomListActivity.class, intent).setup();
        rooms.get().getDataAdapter().getLoadMoreModule().loadMoreToLoading();
        ShadowLooper.idleMainLooper();
        // Exactly 25 means both pages are kept, with no row duplicated or dropped.
        assertEquals(25, rooms.get().getDataItemList().size());
        rooms.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(rooms.get()).contains("房间1"));
    }

    @Test
    public void theGroupEditorKeepsEarlierPagesOnLoadMore() {
        Activity home = signedIn();
        String homeId = cloud("/living/home/create", "name", "家");
        // Twenty-one devices are bound, one more than a first page of twenty.
        for (int i = 0; i < 21; i++) bind(homeId, "a1KJSoaZI3n");
        Bundle create = extras("HOUSEID", homeId);
        // TYPE is put as an int, while extras() only stores Strings.
        create.putInt("TYPE", 1);
        HouseGroupConfigListActivity editor = open(home, "hld://groupconfiglist", create);
        editor.getDataAdapter().getLoadMoreModule().loadMoreToLoading();
        ShadowLooper.idleMainLooper();
        // 21 shows the load-more appended the last device and kept the earlier page.
        assertEquals(21, editor.getDataItemList().size());
    }

    @Test
    public void errorAnswersWithoutDataShowTheirMessage() {
        Activity home = signedIn();
        String homeId = cloud("/living/home/create", "name", "家");
        bind(homeId, "a1KJSoaZI3n");
        Bundle create = extras("HOUSEID", homeId);
        create.putInt("TYPE", 1);
        HouseGroupConfigListActivity editor = open(home, "hld://groupconfiglist", create);
        // The room id does not exist, so the screen gets an error reply and shows its message as a
        // toast.
        HouseRoomListConfigActivity room = open(home, "hld://roomlistconfig", extras("HOUSEID", homeId, "ROOMID", "no-room"));
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
        click(room, R.id.niv_1);
        // With no room data loaded, the rename dialog opens empty.
        assertEquals("", dialog().getInputEditText().getText().toString());

        // Once the session has ended, every later request in this test gets the session-expired
        // answer.
        AppTestSupport.sessionEnds();
        editor.getDataAdapter().getLoadMoreModule().loadMoreToLoading();
        ShadowLooper.idleMainLooper();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The failed load-more leaves the one device already listed in place.
        assertEquals(1, editor.getDataItemList().size());
        for (String url : new String[]{"hld://grouplist", "hld://devicelist", "hld://deviceconfiglist"}) {
            // Toasts are reset before each url so each check sees only that screen's toast, and
            // the url is the assert message, naming the route that failed.
            ShadowToast.reset();
            open(home, url, create);
            assertEquals(url, "登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        }
    }
}
