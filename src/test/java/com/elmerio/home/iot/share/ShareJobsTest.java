/*
 * Robolectric tests of device and scene sharing. They cover the share centre reached from the home
 * tab's more menu, the share QR screen and saving it as a picture, the shared-with list in a
 * device's settings, and the device and scene pickers. The second account's side is played through
 * as(...), which runs cloud calls under another account and then puts the signed-in user back. The
 * assertions check screen texts, the intents the pickers start, the requests the client sends, and
 * what the cloud returns afterwards.
 */
package com.elmerio.home.iot.share;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;
import com.elmerio.home.iot.R;
import com.elmerio.home.iot.scene.list.SceneListFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.cyvolia.zhumeify.AppTestSupport;

import static cn.com.cyvolia.zhumeify.AppTestSupport.startedActivity;
import static com.elmerio.home.iot.main.HomeTestSupport.cloud;
import static com.elmerio.home.iot.main.HomeTestSupport.popup;
import static com.elmerio.home.iot.main.HomeTestSupport.signIn;
import static com.elmerio.home.iot.main.HomeTestSupport.device;
import static com.elmerio.home.iot.main.HomeTestSupport.tap;
import static com.elmerio.home.iot.main.HomeTestSupport.texts;
import static com.elmerio.home.iot.scene.SceneTestSupport.addScene;
import static com.elmerio.home.iot.scene.SceneTestSupport.as;
import static com.elmerio.home.iot.scene.SceneTestSupport.deviceSettings;
import static com.elmerio.home.iot.scene.SceneTestSupport.moreMenu;
import static com.elmerio.home.iot.scene.SceneTestSupport.qrText;
import static com.elmerio.home.iot.scene.SceneTestSupport.sceneTab;
import static com.elmerio.home.iot.scene.SceneTestSupport.topBarRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share centre, share QR codes, who a device is shared with, the pickers. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Runs before every test, ahead of the first signIn or cloud call.
     */
    @Before
    public void startServers() {
        AppTestSupport.startServers();
    }

    @Test
    public void shareCentreSharesTheCheckedOwnDevicesAndListsSharesToMe() {
        Activity index = signIn("13800000022");
        String lamp = device((String) cloud("/living/home/create", "name", "我家"), "", "a1KJSoaZI3n", "lamp22");
        // Under a second account, a house is created, a socket is bound in it, and a share QR key
        // is made for that socket. The signed-in account then scans the key, so the socket is
        // shared to it.
        String qrKey = as("13800000122", () -> {
            String socket = device((String) cloud("/living/home/create", "name", "朋友家"), "", "a1vGqi9JhXr", "socket22");
            return ((JSONObject) cloud("/uc/generateShareQrCode", "iotIdList", Collections.singletonList(socket))).optString("qrKey");
        });
        cloud("/uc/scanBindByShareQrCode", "qrKey", qrKey);

        moreMenu(index, R.id.ilop_main_menu_share_device);
        Activity centre = startedActivity(index);
        // The device list holds only the account's own devices: the lamp is shown, and the socket
        // shared to it (普通插座) is not.
        List<String> rows = texts(centre.findViewById(R.id.recycleview_view));
        assertTrue(rows.contains("色温灯"));
        assertFalse(rows.contains("普通插座"));
        tap(centre.findViewById(R.id.recycleview_view), "色温灯");
        topBarRight(centre);
        // The QR screen is checked only through the intent it would be started with: TYPE must be
        // 2 and LIST must hold the one ticked lamp id.
        Intent qr = shadowOf(centre).peekNextStartedActivity();
        assertEquals(2, qr.getIntExtra("TYPE", 0));
        assertEquals(Collections.singletonList(lamp), qr.getStringArrayListExtra("LIST"));

        // rl_right switches the list to the share notices, where the other account's share of the
        // socket appears.
        centre.findViewById(R.id.rl_right).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(centre.findViewById(R.id.recycleview_view)).contains("13800000122分享了普通插座给你"));

        // back to the devices before the notices come back: only the devices are listed
        centre.findViewById(R.id.rl_right).performClick();
        // rl_left is tapped before idling, so the notices answer comes back after the list has
        // switched to devices. It must be dropped, leaving no notice row.
        centre.findViewById(R.id.rl_left).performClick();
        ShadowLooper.idleMainLooper();
        rows = texts(centre.findViewById(R.id.recycleview_view));
        assertTrue(rows.contains("色温灯"));
        assertFalse(rows.contains("13800000122分享了普通插座给你"));
    }

    @Test
    public void shareQrCodeHoldsTheShareAndIsSavedAsAPicture() throws Exception {
        Activity index = signIn("13800000023");
        String lamp = device((String) cloud("/living/home/create", "name", "我家"), "", "a1KJSoaZI3n", "lamp23");
        moreMenu(index, R.id.ilop_main_menu_share_device);
        Activity centre = startedActivity(index);
        tap(centre.findViewById(R.id.recycleview_view), "色温灯");
        topBarRight(centre);
        Activity share = startedActivity(centre);
        assertEquals("1", ((TextView) share.findViewById(R.id.tv_2)).getText().toString());
        // qrText reads the QR picture through the app's scan screen, and the text it returns is
        // used as the share key.
        String qrKey = qrText(share);
        // When the other account scans the key, its first binding that it does not own must be
        // this lamp.
        assertEquals(lamp, as("13800000123", () -> {
            cloud("/uc/scanBindByShareQrCode", "qrKey", qrKey);
            return ((JSONObject) cloud("/uc/listBindingByAccount", "owned", 0)).optJSONArray("data").optJSONObject(0).optString("iotId");
        }));

        // Mounted storage and a granted write permission are needed for the save option to write a
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The save button opens a bottom sheet found by its fragment tag. Choosing its
        // save-to-album entry must leave exactly one .jpg file in external storage.
        share.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) share).getSupportFragmentManager()
                .findFragmentByTag("BottomPopUpDialog");
        tap(sheet.getDialog().getWindow().getDecorView(), "保存到相册");
        assertEquals(1, Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith(".jpg")).length);
    }

    @Test
    public void sharedWithListRevokesTheChosenAccount() {
        Activity index = signIn("13800000024");
        String lamp = device((String) cloud("/living/home/create", "name", "我家"), "", "a1KJSoaZI3n", "lamp24");
        // The lamp is shared to a second account before its settings are opened, so the
        // shared-with list has one row to revoke.
        String qrKey = ((JSONObject) cloud("/uc/generateShareQrCode", "iotIdList", Collections.singletonList(lamp))).optString("qrKey");
        as("13800000124", () -> cloud("/uc/scanBindByShareQrCode", "qrKey", qrKey));

        Activity settings = deviceSettings(index, "色温灯");
        tap(settings.getWindow().getDecorView(), "设备共享列表");
        Activity shared = startedActivity(settings);
        tap(shared.findViewById(R.id.recycleview_view), "分享给13800000124此用户!");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("取消分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(shared.findViewById(R.id.recycleview_view)).isEmpty());
        assertEquals(0, ((JSONObject) cloud("/uc/listBindingByDev", "iotId", lamp, "owned", 0)).optInt("total"));
    }

    @Test
    public void aRevokeTheCloudRefusesIsNotShownAsDone() {
        Activity index = signIn("13800000026");
        String lamp = device((String) cloud("/living/home/create", "name", "我家"), "", "a1KJSoaZI3n", "lamp26");
        String qrKey = ((JSONObject) cloud("/uc/generateShareQrCode", "iotIdList", Collections.singletonList(lamp))).optString("qrKey");
        as("13800000126", () -> cloud("/uc/scanBindByShareQrCode", "qrKey", qrKey));
        Activity settings = deviceSettings(index, "色温灯");
        tap(settings.getWindow().getDecorView(), "设备共享列表");
        Activity shared = startedActivity(settings);

        // The lamp is unbound after the shared-with list has loaded, so the list still shows the
        // row but the cloud refuses the revoke. The toast must then carry the refusal text, not
        // the success text.
        cloud("/uc/unbindAccountAndDev", "iotId", lamp);
        tap(shared.findViewById(R.id.recycleview_view), "分享给13800000126此用户!");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickersShareTheCheckedDevicesAndTheCheckedScenes() {
        Activity index = signIn("13800000025");
        String home = (String) cloud("/living/home/create", "name", "我家");
        String lamp = device(home, "", "a1KJSoaZI3n", "lamp25");
        // The device picker is opened from the lamp's settings. Ticking the lamp and tapping the
        // top bar must start the next screen with LIST holding the lamp id.
        Activity settings = deviceSettings(index, "色温灯");
        tap(settings.getWindow().getDecorView(), "分享设备");
        Activity devices = startedActivity(settings);
        tap(devices.findViewById(R.id.recycleview_view), "色温灯");
        topBarRight(devices);
        assertEquals(Collections.singletonList(lamp), shadowOf(devices).peekNextStartedActivity().getStringArrayListExtra("LIST"));

        SceneListFragment tab = sceneTab(index, "我家");
        addScene(index, tab, "回家");
        // The scene picker is opened through the tab's more popup after one scene has been saved.
        tab.requireView().findViewById(R.id.more).performClick();
        popup().findViewById(R.id.more_pop_share_btn).performClick();
        Activity scenes = startedActivity(index);
        tap(scenes.findViewById(R.id.recycleview_view), "回家");
        // The tracker is registered only after the scene is ticked, so sent collects requests from
        // the top-bar tap onward. The first of them must be the QR-key request.
        List<IoTRequest> sent = new ArrayList<>();
        IoTAPIClientImpl.getInstance().registerTracker(new Tracker() {
            public void onSend(IoTRequest request) {
                sent.add(request);
            }

            public void onResponse(IoTRequest request, IoTResponse response) {
            }

            public void onFailure(IoTRequest request, Exception e) {
            }
        });
        topBarRight(scenes);
        // The screen the picker started is taken off the started-activity queue here. The test
        // checks only the request that was sent.
        startedActivity(scenes);
        String scene = ((JSONObject) cloud("/living/scene/query", "homeId", home)).optJSONArray("scenes").optJSONObject(0).optString("id");
        IoTRequest generate = sent.get(0);
        assertEquals("/uc/generateShareQrCode", generate.getPath());
        // The request must carry the picked scene id and an empty device list, because no device
        // was ticked on this screen.
        assertEquals(Collections.singletonList(scene), generate.getParams().get("sceneIdList"));
        assertEquals(Collections.emptyList(), generate.getParams().get("iotIdList"));
    }
}
