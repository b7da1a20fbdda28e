/*
 * Robolectric tests that drive the house configuration screens end to end. In most tests hub signs
 * in a new phone number, creates the house "我的家" with the room "客厅", and opens that house's
 * screen. The test then taps rows, builds each screen a tap starts with started, and hands
 * finished screens back with result. The servers started before each test answer the app's cloud
 * requests, so the tests check both what the views show and what the server reports through call.
 * Each test uses its own phone number, and the area picker tests also start AreaServer, which sets
 * the "area.url" property.
 */
package neat.home.assistant.my.house.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.elmerio.home.iot.main.HomeTestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.client.page.index.IndexActivity;
import cn.com.cyvolia.zhumeify.client.page.init.StartActivity;
import cn.com.cyvolia.zhumeify.view.updateaddress.server.AreaServer;
import neat.home.assistant.my.R;

import static neat.home.assistant.my.MyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The house configuration screens opened from a house of the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class HouseConfigTest {
    /**
     * Runs before every test, so the app's servers are up before any sign-in or cloud call in that
     * test.
     */
    @Before
    public void servers() {
        AppTestSupport.startServers();
    }

    /**
     * Reads the text of a TextView that is a child of a list row or grid cell; the cast fails if
     * the id names another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the area picker (the list loads off the main thread). */
    private static void waitForDialog() {
        // Also requiring rv_area means the wait ends only for a showing dialog that holds the area
        // list, not for any other showing dialog.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_area) != null);
    }

    @Test
    public void houseScreenShowsTheHouseAndOpensItsScreens() {
        // hub's house has one room and no bound device, which is why the room row reads "1" and
        // the device row reads "0".
        FragmentActivity hub = hub("13900000037");
        assertEquals("我的家", content(hub, R.id.niv_name));
        assertEquals("1", content(hub, R.id.niv_room));
        assertEquals("0", content(hub, R.id.niv_equipment));
        // rows and hosts are parallel arrays. getNextStartedActivity consumes the intent it
        // returns, so each pass checks only the route started by its own tap, and that route must
        // carry the same houseId.
        int[] rows = {R.id.niv_room, R.id.niv_equipment, R.id.niv_transfer_manager};
        String[] hosts = {"my_roomlist", "my_devicelist", "my_transfermanager"};
        for (int i = 0; i < rows.length; i++) {
            tap(hub.findViewById(rows[i]));
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(hosts[i], next.getData().getHost());
            assertEquals(houseId(hub), next.getData().getQueryParameter("houseId"));
        }
    }

    @Test
    public void addressAndNameAreEditedAndSaved() {
        // Must run before the picker opens, because start is what sets "area.url" to the local
        // server's address.
        AreaServer.start();
        FragmentActivity hub = hub("13900000038");
        tap(hub.findViewById(R.id.niv_address));
        Activity address = started(hub);
        tap(address.findViewById(R.id.niv_address_area));
        waitForDialog();
        Dialog areas = ShadowDialog.getLatestDialog();
        View list = areas.findViewById(R.id.rv_area);
        // no address yet: the district tab has no city to list
        tap(areas.findViewById(R.id.tv_district));
        assertEquals("浙江省", text(row(list, 0), R.id.tv_name));
        // a city of one province, then another province: the district tab lists no district of the first city
        for (int pick : new int[]{0, 0}) tap(row(list, pick));
        tap(areas.findViewById(R.id.tv_province));
        tap(row(list, 1));
        tap(areas.findViewById(R.id.tv_district));
        assertEquals("广州市", text(row(list, 0), R.id.tv_name));
        tap(areas.findViewById(R.id.tv_province));
        // Taking row 0 at each of the three levels gives province, city and district, whose names
        // the area row joins with no separator.
        for (int pick : new int[]{0, 0, 0}) tap(row(list, pick));
        assertEquals("浙江省杭州市西湖区", content(address, R.id.niv_address_area));
        tap(address.findViewById(R.id.niv_address_detail));
        // started records this intent under address, so the later result(address, detail) can
        // answer that exact request.
        Activity detail = started(address);
        ((TextView) detail.findViewById(R.id.clear_edittext)).setText("文三路1号");
        // The right text saves. result then passes the detail screen's result code and intent to
        // the address screen.
        right(detail);
        result(address, detail);
        address.onBackPressed();
        // SENT keeps only the last intent per caller, so this result must come before the next
        // started(hub) at the name row. The expected address is the area followed by the detail
        // text.
        result(hub, address);
        assertEquals("浙江省杭州市西湖区文三路1号", content(hub, R.id.niv_address));
        tap(hub.findViewById(R.id.niv_name));
        Activity name = started(hub);
        ((TextView) name.findViewById(R.id.clear_edittext)).setText("新家");
        right(name);
        result(hub, name);
        assertEquals("新家", content(hub, R.id.niv_name));
    }

    @Test
    public void emptyRoomIsDeletedOnLongPress() {
        FragmentActivity hub = hub("13900000039");
        String home = houseId(hub);
        // Created through the cloud rather than the UI, so the room list shows "客厅" at row 0 and
        // "书房" at row 1.
        call("/living/home/room/create", "homeId", home, "name", "书房");
        tap(hub.findViewById(R.id.niv_room));
        Activity rooms = started(hub);
        View list = rooms.findViewById(R.id.recycleview);
        assertEquals("书房", text(row(list, 1), R.id.tv_name));
        // A long press asks for confirmation, and the positive button deletes the room.
        row(list, 1).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polled because the list shrinks only after the delete request answers, which can be
        // later than the main looper idles.
        AppTestSupport.waitUntil(() -> list(list).getAdapter().getItemCount() == 1);
        // The rooms screen is finished before its result is handed back, so the house screen
        // reloads its room count, back to "1".
        rooms.finish();
        result(hub, rooms);
        assertEquals("1", content(hub, R.id.niv_room));
    }

    @Test
    public void replacedDeviceTakesTheOldOnesRoom() {
        FragmentActivity hub = hub("13900000040");
        // old is the iotId that bindLamp returns, so the final query can check that the replaced
        // lamp has left the room.
        String home = houseId(hub), room = roomId(home, "客厅"), old = bindLamp(home, room, "lamp-old");
        tap(hub.findViewById(R.id.niv_equipment));
        Activity devices = started(hub);
        tap(row(devices.findViewById(R.id.recycleview_view), 0).findViewById(R.id.tv_change));
        // The config screen finishes by itself, so the test only waits for isFinishing before
        // handing its result back.
        Activity config = started(devices);
        AppTestSupport.waitUntil(config::isFinishing);
        result(devices, config);
        // Taken after result(devices, config), so started picks up the next screen that devices
        // starts, the bind screen.
        Activity bind = started(devices);
        tap(bind.findViewById(cn.com.cyvolia.zhumeify.R.id.deviceadd_device_bind_start_btn));
        AppTestSupport.waitUntil(bind::isFinishing);
        result(devices, bind);
        String inRoom = call("/living/home/room/device/query", "homeId", home, "roomId", room);
        assertFalse(inRoom.contains(old));
        // One device left in 客厅 and no trace of the old iotId means the new device took the old
        // one's place in the room.
        assertTrue(inRoom, inRoom.contains("\"total\":1"));
    }

    @Test
    public void managerRoleGoesToThePickedMember() {
        FragmentActivity hub = hub("13900000041");
        // join leaves the owner's session active again, so the rest of the test acts as the owner.
        join(houseId(hub), "13900000041", "13900000141");
        tap(hub.findViewById(R.id.niv_transfer_manager));
        FragmentActivity manager = started(hub);
        // The member who joined is the only one listed, which is why it sits at row 0.
        View member = row(manager.findViewById(R.id.recycleview), 0);
        assertEquals("13900000141", text(member, R.id.tv_name));
        tap(member);
        pick(manager, "确定");
        assertTrue(manager.isFinishing());
        // The server's record of the house must name the member as owner after "确定" is picked.
        assertTrue(call("/living/home/get", "homeId", houseId(hub)).contains("\"owner\":\"13900000141\""));
    }

    @Test
    public void houseQrCodesForTransferAndNewMember() {
        FragmentActivity hub = hub("13900000042");
        // The scene is created only through the cloud; the test checks the transfer screen's info
        // grid right after.
        call("/living/scene/create", "homeId", houseId(hub), "name", "回家");
        tap(hub.findViewById(R.id.niv_transfer_house));
        FragmentActivity transfer = started(hub);
        assertEquals(2, ((GridView) transfer.findViewById(R.id.gv_house_info)).getCount());
        // Glide shows the code from its own threads
        AppTestSupport.waitUntil(() -> ((ImageView) transfer.findViewById(R.id.iv_qrcode)).getDrawable() != null);
        // Mounting external storage and creating DCIM let the save to the album write a file
        // there. list()[0] assumes the folder holds only that one file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        right(transfer);
        pick(transfer, "保存二维码图片到相册");
        assertTrue(dcim.list()[0].startsWith("转让家_"));
        tap(hub.findViewById(R.id.niv_new_member));
        FragmentActivity picker = started(hub);
        // In the device pane the checkbox itself is tapped, while in the scene pane the whole row
        // is tapped; the loop then checks that both checkboxes show a drawable.
        tap(row(picker.findViewById(R.id.fl_device).findViewById(R.id.recycleview), 0).findViewById(R.id.iv_checkbox));
        tap(row(picker.findViewById(R.id.fl_scene).findViewById(R.id.recycleview), 0));
        for (int pane : new int[]{R.id.fl_device, R.id.fl_scene}) {
            assertNotNull(((ImageView) row(picker.findViewById(pane).findViewById(R.id.recycleview), 0).findViewById(R.id.iv_checkbox)).getDrawable());
        }
        right(picker);
        // The right text of the picker starts the new-member code screen, which shows the hint and
        // the house info grid.
        Activity member = started(picker);
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_hint_new_member).getVisibility());
        GridView grid = member.findViewById(R.id.gv_house_info);
        // The cells come straight from the adapter, because the grid is not laid out in this test.
        assertEquals("客厅", text(grid.getAdapter().getView(0, null, grid), R.id.item_name));
        assertEquals("1个", text(grid.getAdapter().getView(1, null, grid), R.id.item_count));
    }

    @Test
    public void memberRightsAreSaved() {
        FragmentActivity hub = hub("13900000043");
        String home = houseId(hub);
        // One lamp in 客厅 and one scene give the rights screen one room with one device and one
        // scene to grant.
        bindLamp(home, roomId(home, "客厅"), "lamp43");
        call("/living/scene/create", "homeId", home, "name", "回家");
        join(home, "13900000043", "13900000143");
        tap(hub.findViewById(R.id.niv_permission));
        // The permission row shows a sheet listing members by account, and picking the member
        // opens that member's rights.
        pick(hub, "13900000143");
        FragmentActivity rights = started(hub);
        View rooms = rights.findViewById(R.id.fl_device).findViewById(R.id.recycleview);
        // Tapping the room row opens it and loads its device as row 1, whose checkbox is then
        // tapped.
        tap(row(rooms, 0));
        tap(row(rooms, 1).findViewById(R.id.iv_checkbox));
        // checking the room's only device checks the room, which stays open with its loaded device
        assertEquals(2, list(rooms).getAdapter().getItemCount());
        View scenes = rights.findViewById(R.id.fl_scene).findViewById(R.id.recycleview);
        for (View row : new View[]{row(rooms, 0), row(rooms, 1), row(scenes, 0)}) {
            assertNotNull(((ImageView) row.findViewById(R.id.iv_checkbox)).getDrawable());
        }
        tap(row(scenes, 0));
        right(rights);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After saving, the server must report full device control of the room and the scene as
        // accessible for this member.
        assertTrue(call("/living/home/member/room/query", "homeId", home, "identityId", "13900000143").contains("\"fullDevicesControl\":1"));
        assertTrue(call("/living/home/member/scene/query", "homeId", home, "identityId", "13900000143").contains("\"accessible\":true"));
    }

    @Test
    public void accountScreenLogsOut() {
        // No house is needed here, so the test signs in directly and only switches to the "my"
        // tab.
        IndexActivity index = myTab(AppTestSupport.signInToIndex("13900000044", "abc12345"));
        tap(index.findViewById(R.id.ll_user));
        Activity user = started(index);
        tap(user.findViewById(R.id.tv_account));
        FragmentActivity account = started(user);
        tap(account.findViewById(R.id.tv_logout));
        pick(account, "退出登录");
        Intent start = shadowOf(account).getNextStartedActivity();
        // The logout intent is resolved through the package manager, because it may name no
        // component; it must reach StartActivity and clear the task.
        assertEquals(StartActivity.class.getName(), account.getPackageManager().resolveActivity(start, 0).activityInfo.name);
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(LoginBusiness.isLogin());
    }

    @Test
    public void roomAndHouseAreSharedByQrCode() {
        FragmentActivity hub = hub("13900000045");
        bindLamp(houseId(hub), roomId(houseId(hub), "客厅"), "lamp45");
        tap(hub.findViewById(R.id.niv_share));
        // The share row shows a sheet listing the house's rooms and the house itself, and picking
        // "客厅" opens room sharing.
        pick(hub, "客厅");
        Activity room = started(hub);
        assertEquals("分享房间", ((TextView) room.findViewById(neat.home.assistant.page.R.id.title)).getText().toString());
        AppTestSupport.waitUntil(() -> list(room.findViewById(R.id.rv_share)).getAdapter().getItemCount() == 2);
        assertTrue(HomeTestSupport.texts(room.findViewById(R.id.rv_share)).contains("色温灯"));
        // Polled because the save button is enabled only after the shared list has loaded.
        AppTestSupport.waitUntil(room.findViewById(neat.home.assistant.page.R.id.save)::isEnabled);
        tap(hub.findViewById(R.id.niv_share));
        // Picking the house's name instead opens house sharing, told apart by its title.
        pick(hub, "我的家");
        Activity house = started(hub);
        assertEquals("分享家庭", ((TextView) house.findViewById(neat.home.assistant.page.R.id.title)).getText().toString());
    }

    @Test
    public void memberSeesNoHandOverAndEmptyNameIsNotSaved() {
        FragmentActivity hub = hub("13900000046");
        join(houseId(hub), "13900000046", "13900000146");
        tap(hub.findViewById(R.id.niv_name));
        Activity name = started(hub);
        ((TextView) name.findViewById(R.id.clear_edittext)).setText("");
        // With an empty name the save text is disabled, so nothing can be sent.
        assertFalse(name.findViewById(R.id.topbar).findViewWithTag("right").isEnabled());
        LoginBusiness.startSession("13900000146");
        // The same route is opened while the member's session is active, so the house screen is
        // built for a member, with the transfer section hidden.
        com.aliyun.iot.aep.component.router.Router.getInstance().toUrl(hub, "hld://houseconfig?houseId=" + houseId(hub));
        Activity memberHub = started(hub);
        assertEquals("我的家", content(memberHub, R.id.niv_name));
        assertEquals(View.GONE, memberHub.findViewById(R.id.ll_transfer).getVisibility());
    }

    @Test
    public void areaListIsReadFromTheCacheOnceLoaded() {
        AreaServer.start();
        FragmentActivity hub = hub("13900000047");
        tap(hub.findViewById(R.id.niv_address));
        tap(started(hub).findViewById(R.id.niv_address_area));
        waitForDialog();
        ShadowDialog.getLatestDialog().dismiss();
        // With "area.url" pointed away from AreaServer, the second picker can only fill its list
        // from what the first load kept.
        System.setProperty("area.url", "http://127.0.0.1:9/none");
        tap(hub.findViewById(R.id.niv_address));
        tap(started(hub).findViewById(R.id.niv_address_area));
        waitForDialog();
        assertEquals(2, list(ShadowDialog.getLatestDialog().findViewById(R.id.rv_area)).getAdapter().getItemCount());
        // The server is already running, so this call only sets "area.url" back to its address.
        AreaServer.start();
    }
}
