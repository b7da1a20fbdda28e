/*
 * Walks a gateway's settings end to end. It opens settings from the panel's top bar and checks the
 * firmware version and address given at bind time. It then renames the gateway through a
 * MaterialDialog, opens a sub-device's panel and settings, and finally unbinds. Each step acts on
 * shown text through HomeTestSupport.tap and takes the next screen from the started-activity
 * queue. The order matters: each later screen is opened from the one before, and the unbind at the
 * end closes settings.
 */
package com.elmerio.home.iot.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elmerio.home.iot.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.dalreto.home.device.fragment.SocketFragment;

import static com.elmerio.home.iot.main.HomeTestSupport.cloud;
import static com.elmerio.home.iot.main.HomeTestSupport.device;
import static com.elmerio.home.iot.main.HomeTestSupport.homeTab;
import static com.elmerio.home.iot.main.HomeTestSupport.signIn;
import static com.elmerio.home.iot.main.HomeTestSupport.tap;
import static com.elmerio.home.iot.main.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Device settings: info, rename, the gateway's sub-devices, unbind. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    @Test
    public void gatewaySettingsRenameListSubDevicesAndUnbind() throws Exception {
        Activity index = signIn("13900001301");
        String house = (String) cloud("/living/home/create", "name", "我的家");
        // Name/value pairs after the device name are added to the bind request, so the cloud
        // record carries this firmware version and network address.
        String gateway = device(house, "", "a15JVT6JISA", "gw", "firmwareVersion", "2.0.1", "netAddress", "192.0.2.7");
        // A second device, of a product that opens the socket panel, gives the sub-device list a
        // row to open.
        device(house, "", "a1TqN0gjonr", "switch");
        tap(homeTab(index).requireView(), "WG1303A");
        Activity panel = AppTestSupport.startedActivity(index);
        tap(panel.findViewById(R.id.device_info_topbar), "设置");
        DeviceSettingAct settings = AppTestSupport.startedActivity(panel);
        View view = settings.findViewById(android.R.id.content);
        assertTrue(texts(view).contains("2.0.1"));
        assertTrue(texts(view).contains("192.0.2.7"));

        tap(view, "设备备注");
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        rename.getInputEditText().setText("客厅网关");
        // Confirming must update both the settings top bar and the cloud's nickName.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(settings.findViewById(R.id.device_info_topbar)).contains("客厅网关"));
        assertEquals("客厅网关", ((JSONObject) cloud("/thing/info/get", "iotId", gateway)).getString("nickName"));

        tap(view, "子设备列表");
        Activity subDevices = AppTestSupport.startedActivity(settings);
        // Taps whatever text comes first in the list, so the test does not rely on the row's
        // label.
        tap(subDevices.findViewById(R.id.device_list), texts(subDevices.findViewById(R.id.device_list)).get(0));
        DeviceInfoActivity wallSwitch = AppTestSupport.startedActivity(subDevices);
        assertTrue(wallSwitch.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SocketFragment);
        tap(wallSwitch.findViewById(R.id.device_info_topbar), "设置");
        View switchSettings = AppTestSupport.<Activity>startedActivity(wallSwitch).findViewById(android.R.id.content);
        // The sub-device's settings must list three numbered power-switch entries.
        assertTrue(texts(switchSettings).containsAll(Arrays.asList("开关电源_1", "开关电源_2", "开关电源_3")));

        tap(view, "解除绑定");
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((MaterialDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances four seconds of simulated time so delayed work after unbinding runs. Settings
        // must then be closing and the home tab must drop the renamed gateway.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(settings.isFinishing());
        assertFalse(texts(homeTab(index).requireView()).contains("客厅网关"));
    }
}
