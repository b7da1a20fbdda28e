/*
 * Robolectric tests that drive the house-management screens end to end through HouseTestSupport.
 * Each test signs in a fresh account with home() and seeds houses, rooms and devices straight
 * through cloud(). It then opens a screen by its router url and extras, clicks buttons, answers
 * MaterialDialogs and checks what is shown. Each next screen is found with startedActivity on the
 * screen that launched it, so the steps must run in order. Every click and answer idles the main
 * looper, so replies have been applied before the asserts.
 */
package cn.com.cyvolia.zhumeify.house;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.cyvolia.zhumeify.house.family.act.HouseActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseConfigActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseDeviceConfigListActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseDeviceListActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseGroupConfigListActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseGroupListActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseRoomListActivity;
import cn.com.cyvolia.zhumeify.house.family.act.HouseRoomListConfigActivity;
import cn.com.cyvolia.zhumeify.house.family.widget.NItemView;

import static cn.com.cyvolia.zhumeify.AppTestSupport.startedActivity;
import static cn.com.cyvolia.zhumeify.house.HouseTestSupport.*;
import static org.junit.Assert.*;

/** Houses, house details, rooms, a house's devices, control groups. */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

    /**
     * The view found by id is cast to NItemView, so an id that names any other view type fails
     * with a ClassCastException.
     */
    private static String content(Activity a, int id) {
        // getContent is the value part of the row, not its label.
        return ((NItemView) a.findViewById(id)).getContent();
    }

    @Test
    public void j26_aNewHouseIsAddedToTheList() {
        // The house list needs no extras; a null Bundle is passed through to the router.
        HouseActivity houses = open(home(), "hld://houselist", null);
        click(houses, R.id.add_house);
        // answer types the name into the add dialog and confirms it, and the refreshed list shows
        // the new house.
        answer("海边的家");
        assertTrue(texts(houses).contains("海边的家"));
    }

    @Test
    public void j27_houseDetailsRenameSetCurrentAndDelete() {
        Activity home = home();
        // The house is created on the server before the list opens, so the first load already
        // contains it.
        cloud("/living/home/create", "name", "老房子");
        HouseActivity houses = open(home, "hld://houselist", null);
        tapRow(houses, "老房子");
        HouseConfigActivity house = startedActivity(houses);
        // niv_1 holds the house name. For a house just created, niv_3 reads "0 / 0".
        assertEquals("老房子", content(house, R.id.niv_1));
        assertEquals("0 / 0", content(house, R.id.niv_3));
        click(house, R.id.niv_1);
        // The rename dialog opens prefilled with the current name.
        assertEquals("老房子", dialog().getInputEditText().getText().toString());
        answer("新房子");
        assertEquals("新房子", content(house, R.id.niv_1));
        click(house, R.id.set_current_house);
        // answer(null) confirms the prompt without typing anything.
        answer(null);
        assertTrue(ShadowToast.showedToast("设置默认家庭成功"));
        // Deleting needs no dialog answer here: the click alone shows the toast and finishes the
        // screen.
        click(house, R.id.del_house);
        assertTrue(ShadowToast.showedToast("删除家庭成功"));
        assertTrue(house.isFinishing());
    }

    @Test
    public void j28_roomsAddRenameDelete() {
        Activity home = home();
        // cloud returns the reply's data as text, and for a create call that text is used directly
        // as the new id.
        String homeId = cloud("/living/home/create", "name", "家");
        // extras stores the id as a String under HOUSEID.
        HouseConfigActivity house = open(home, "hld://houselistconfig", extras("HOUSEID", homeId));
        click(house, R.id.niv_2);
        HouseRoomListActivity rooms = startedActivity(house);
        click(rooms, R.id.add_room);
        answer("客厅");
        tapRow(rooms, "客厅");
        HouseRoomListConfigActivity room = startedActivity(rooms);
        click(room, R.id.niv_1);
        assertEquals("客厅", dialog().getInputEditText().getText().toString());
        answer("主卧");
        assertEquals("主卧", content(room, R.id.niv_1));
        click(room, R.id.del_room);
        // Deleting a room, unlike deleting a house, waits for a confirming dialog.
        answer(null);
        assertTrue(room.isFinishing());
        // The room query goes to the server, so the check proves the delete reached it and not
        // just the screen.
        assertTrue(cloud("/living/home/room/query", "homeId", homeId, "pageNo", 1, "pageSize", 20).contains("\"total\":0"));
    }

    @Test
    public void j29_devicesMovedIntoARoomShowThere() {
        Activity home = home();
        String homeId = cloud("/living/home/create", "name", "家");
        String roomId = cloud("/living/home/room/create", "homeId", homeId, "name", "客厅");
        // The device is bound into the house but not into any room, so the room's device list
        // starts without it.
        bind(homeId, "a1KJSoaZI3n");
        HouseRoomListConfigActivity room = open(home, "hld://roomlistconfig", extras("HOUSEID", homeId, "ROOMID", roomId));
        click(room, R.id.niv_2);
        HouseDeviceListActivity devices = startedActivity(room);
        assertFalse(texts(devices).contains("色温灯"));
        click(devices, R.id.edit_device);
        HouseDeviceConfigListActivity pick = startedActivity(devices);
        // tapRow only selects the device in the picker; the edit_device click that follows saves
        // the choice and closes the picker.
        tapRow(pick, "色温灯");
        click(pick, R.id.edit_device);
        assertTrue(pick.isFinishing());
        // Opening the room's device list again starts a new screen that loads afresh, and that
        // screen shows the move.
        click(room, R.id.niv_2);
        HouseDeviceListActivity again = startedActivity(room);
        assertTrue(texts(again).contains("色温灯"));
        // The row also shows the device's online status.
        assertTrue(texts(again).contains("在线"));
    }

    @Test
    public void j30_aControlGroupIsCreatedFromTwoDevices() {
        Activity home = home();
        String homeId = cloud("/living/home/create", "name", "家");
        bind(homeId, "a1KJSoaZI3n");
        // Two devices of the same product are bound, so the group editor has two cells to pick.
        bind(homeId, "a1KJSoaZI3n");
        HouseConfigActivity house = open(home, "hld://houselistconfig", extras("HOUSEID", homeId));
        click(house, R.id.niv_4);
        HouseGroupListActivity groups = startedActivity(house);
        click(groups, R.id.edit_group);
        HouseGroupConfigListActivity editor = startedActivity(groups);
        // group_pro shows the product name shared by the devices.
        assertEquals("色温灯", content(editor, R.id.group_pro));
        click(editor, R.id.group_address);
        answer("客厅灯");
        // The first two child views of list_group are the two bound devices; clicking both selects
        // them for the group.
        RecyclerView cells = editor.findViewById(R.id.list_group);
        cells.getChildAt(0).performClick();
        cells.getChildAt(1).performClick();
        click(editor, R.id.edit_group);
        assertTrue(editor.isFinishing());
        // Reopening the group list from the house screen loads the saved group.
        click(house, R.id.niv_4);
        assertTrue(texts(startedActivity(house)).contains("客厅灯"));
    }
}
