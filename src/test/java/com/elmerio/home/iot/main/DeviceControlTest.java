/*
 * Opens device and control-group panels from a signed-in account's home tab. It checks that
 * switching on a panel reaches the cloud and the shared DeviceManage record, and that changes made
 * elsewhere reach the open panel. Devices and groups are created through HomeTestSupport.cloud and
 * device, and the panel activity is taken from the started-activity queue. The main looper is
 * idled after each asynchronous step, so callbacks and posted UI work have run before the
 * assertions.
 */
package com.elmerio.home.iot.main;

import android.app.Activity;
import android.view.View;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.elmerio.home.iot.R;
import com.suke.widget.SwitchButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import cn.com.cyvolia.zhumeify.AppTestSupport;
import cn.com.cyvolia.zhumeify.house.api.HouseApi;
import cn.com.dalreto.home.device.fragment.GroupFragment;
import cn.com.dalreto.home.device.fragment.LightFragment;
import cn.com.dalreto.home.device.manage.DeviceManage;

import static com.elmerio.home.iot.main.HomeTestSupport.cloud;
import static com.elmerio.home.iot.main.HomeTestSupport.device;
import static com.elmerio.home.iot.main.HomeTestSupport.homeTab;
import static com.elmerio.home.iot.main.HomeTestSupport.signIn;
import static com.elmerio.home.iot.main.HomeTestSupport.tap;
import static com.elmerio.home.iot.main.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A device's control panel and a control group's. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    @Test
    public void lightPanelWritesTheDeviceAndShowsItsPushedState() {
        Activity index = signIn("13900001101");
        String house = (String) cloud("/living/home/create", "name", "我的家");
        // Bound without a room; the panel is reached by tapping the name the home tab shows for
        // this product.
        String lamp = device(house, "", "a1r2S7foZVb", "lamp-1");
        tap(homeTab(index).requireView(), "调光开关");
        DeviceInfoActivity panel = AppTestSupport.startedActivity(index);
        // The fragment container must hold a LightFragment for this product key.
        assertTrue(panel.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LightFragment);
        View view = panel.findViewById(R.id.fragment_container);
        assertTrue(texts(panel.findViewById(R.id.device_info_topbar)).contains("调光开关"));
        // one_back starts visible, and switching the lamp on must hide it.
        assertEquals(View.VISIBLE, view.findViewById(R.id.one_back).getVisibility());

        ((SwitchButton) view.findViewById(R.id.button_open)).setChecked(true);
        // Idles so the switch's request and reply are handled before the view and the shared
        // record are checked. The record stores the switch as the string "1".
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view.findViewById(R.id.one_back).getVisibility());
        assertEquals("1", DeviceManage.getInstance().findDevice(lamp).getDataBeanMap().get("LightSwitch"));

        // the lamp is dimmed elsewhere: the panel follows the pushed event
        new PanelDevice(lamp).setProperties("{\"iotId\":\"" + lamp + "\",\"items\":{\"Brightness\":40}}", (ok, data) -> { });
        ShadowLooper.idleMainLooper();
        assertTrue(texts(view).contains("明亮度:40%"));
    }

    @Test
    public void groupPanelListsItsMembersAndSwitchesThemTogether() throws Exception {
        Activity index = signIn("13900001201");
        String house = (String) cloud("/living/home/create", "name", "我的家");
        String plug = device(house, "", "a1vGqi9JhXr", "plug-1");
        // The group holds two plugs of one product; the second is bound inline inside the id list.
        String group = (String) cloud("/living/home/controlgroup/create", "homeId", house, "name", "全部插座",
                "productKey", "a1vGqi9JhXr", "iotIdList", Arrays.asList(plug, device(house, "", "a1vGqi9JhXr", "plug-2")));
        View home = homeTab(index).requireView();
        // Switches the home tab to its group list first, then taps the group by name.
        tap(home, "组控");
        tap(home, "全部插座");
        DeviceInfoActivity panel = AppTestSupport.startedActivity(index);
        assertTrue(panel.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GroupFragment);
        View view = panel.findViewById(R.id.fragment_container);
        assertTrue(texts(view).containsAll(Arrays.asList("已生效", "普通插座")));

        ((SwitchButton) view.findViewById(R.id.button1)).setChecked(true);
        ShadowLooper.idleMainLooper();
        // Turning on button1 must set PowerSwitch to 1 on the group in the cloud and mirror "1"
        // into the member plug's shared record.
        JSONObject state = (JSONObject) cloud("/living/controlgroup/properties/get", "controlGroupId", group);
        assertEquals(1, state.getInt("PowerSwitch"));
        assertEquals("1", DeviceManage.getInstance().findDevice(plug).getDataBeanMap().get("PowerSwitch"));

        // the house module's batch control switches the same group off
        IoTResponse[] off = new IoTResponse[1];
        HouseApi.getInstance().livingControlGroupPropertiesSet(group, Collections.singletonMap("PowerSwitch", 0), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                off[0] = response;
            }
        });
        ShadowLooper.idleMainLooper();
        // The response's localized message is the failure text. The member's record must then read
        // "0", so the batch control also updates the shared record.
        assertEquals(off[0].getLocalizedMsg(), 200, off[0].getCode());
        assertEquals("0", DeviceManage.getInstance().findDevice(plug).getDataBeanMap().get("PowerSwitch"));
        // the panel is left before its member list arrives
        Robolectric.buildActivity(DeviceInfoActivity.class, panel.getIntent()).create().start().resume().pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}
