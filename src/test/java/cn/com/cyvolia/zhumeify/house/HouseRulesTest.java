package cn.com.cyvolia.zhumeify.house;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.com.cyvolia.zhumeify.house.family.act.HouseActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseConfigActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseGroupConfigListActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseRoomListConfigActivity;

import static cn.com.cyvolia.zhumeify.house.HouseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rules the house jobs rest on: paging, and screens tapped before their data came. */
@RunWith(RobolectricTestRunner.class)
public class HouseRulesTest {

    @Test
    public void detailsTappedWithoutTheirDataDoNotCrash() {
        Activity home = signedIn();
        HouseConfigActivity house = open(home, "hld://houselistconfig", extras("HOUSEID", "no-such-home"));
        Dialog shown = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.niv_1, R.id.niv_2, R.id.niv_6, R.id.set_current_house, R.id.del_house}) click(house, id);
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(house).getNextStartedActivity());
        HouseRoomListConfigActivity room = open(home, "hld://roomlistconfig", extras("HOUSEID", "no-such-home", "ROOMID", "no-room"));
        click(room, R.id.niv_1);
        assertEquals("", dialog().getInputEditText().getText().toString());
    }

    @Test
    public void theHouseListStartsAgainAtPageOneOnReturn() {
        signedIn();
        for (int i = 1; i <= 25; i++) cloud("/living/home/create", "name", "家" + i);
        ActivityController<HouseActivity> c = Robolectric.buildActivity(HouseActivity.class).setup();
        ShadowLooper.idleMainLooper();
        c.get().getDataAdapter().getLoadMoreModule().loadMoreToLoading();
        ShadowLooper.idleMainLooper();
        assertTrue(c.get().getDataItemList().size() > 20);
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(c.get()).contains("家1"));
    }

    @Test
    public void theGroupEditorKeepsEarlierPagesOnLoadMore() {
        Activity home = signedIn();
        String homeId = cloud("/living/home/create", "name", "家");
        for (int i = 0; i < 21; i++) bind(homeId, "a1KJSoaZI3n");
        Bundle create = extras("HOUSEID", homeId);
        create.putInt("TYPE", 1);
        HouseGroupConfigListActivity editor = open(home, "hld://groupconfiglist", create);
        editor.getDataAdapter().getLoadMoreModule().loadMoreToLoading();
        ShadowLooper.idleMainLooper();
        assertEquals(21, editor.getDataItemList().size());
    }
}
