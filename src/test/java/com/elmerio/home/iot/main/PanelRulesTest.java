/*
 * Checks the rules the device panels rely on: which panel class each product key maps to, how
 * pushed properties are parsed into the shared DeviceManage record, ownership taken from the home
 * list, and the value bounds of the remote's temperature arc, the air conditioner's seekbar and
 * the mode radios. Most tests put a hand-built DeviceDataBean into DeviceManage and start
 * DeviceInfoActivity with its iotId through panel or open. They then drive the views and idle the
 * main looper before reading the record's string map.
 */
package com.elmerio.home.iot.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.elmerio.home.iot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.com.dalreto.home.device.api.data.DeviceDataBean;
import cn.com.dalreto.home.device.fragment.BaseDeviceFragment;
import cn.com.dalreto.home.device.manage.DeviceManage;
import cn.com.dalreto.home.device.manage.device.Light;
import cn.com.dalreto.home.device.widget.ArcSeekBar;

import static com.elmerio.home.iot.main.HomeTestSupport.cloud;
import static com.elmerio.home.iot.main.HomeTestSupport.device;
import static com.elmerio.home.iot.main.HomeTestSupport.homeTab;
import static com.elmerio.home.iot.main.HomeTestSupport.signIn;
import static com.elmerio.home.iot.main.HomeTestSupport.tap;
import static com.elmerio.home.iot.main.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the panels rest on: product key to panel, property parsing, ownership, value bounds. */
@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {
    /**
     * Each ;-separated group is a panel class's simple name followed by its product keys. Keys
     * from index 2 onward are checked through createDevice, and the panel for key 1 is actually
     * opened. Groups with one key, such as the curtain group, are only opened. The last group
     * expects a plain Fragment.
     */
    private static final String PANELS = "LightFragment a1r2S7foZVb a12J1H69DeH;AdjustableLightFragment a1KJSoaZI3n a158Mr5vefm;"
            + "AirConditionFragment a19ogs7NDFK a13fdcK3gfG a1Q4L1onZPy a1EtPAuZpbD a1Mgy1vvB0g a1xe3wrYjo4 a1hcpGDpCEx;"
            + "MusicFragment a1dastnPi4m a1ZyELx8n3d;SocketFragment a1vGqi9JhXr a11Kb2X9H5O a1RaONYt4cA a1m7362Hk4d "
            + "a1meux9qL8J a1v0VlTtQpA a1TqN0gjonr a1Z25bfUtGm;CurtainFragment a1DeWToNuxd;GatewayFragment a1hK5wfVoJZ "
            + "a1OM6SenXD7 a15JVT6JISA a10vnszF3lU a1pEnJ5yLyW;AlarmFragment a1ySTv25GX8 a1MfsIg89Wy a1jiaAGH9ul a1Wfrbs8Ivl "
            + "a1Kd9hML5KJ a1GaO62JmSS;AirBoxFragment a17sasiQNaG a1oB9XbRA5N;XinFengFragment a12qLw3vKTa;"
            + "InfraredFragment a1fMv0zWlCP;Fragment a1Igiacild6 a1pB6BGrM72";

    /**
     * setup runs create, start and resume; idling then lets posted work finish before the panel is
     * returned.
     */
    private static DeviceInfoActivity open(String iotId, String productKey) {
        DeviceInfoActivity panel = panel(iotId, productKey).setup().get();
        ShadowLooper.idleMainLooper();
        return panel;
    }

    /** The screen for the panel of a new device of the product, not yet created. */
    private static ActivityController<DeviceInfoActivity> panel(String iotId, String productKey) {
        DeviceDataBean bean = new DeviceDataBean();
        bean.setIotId(iotId);
        bean.setProductKey(productKey);
        bean.setProductName(productKey);
        bean.setDeviceName(iotId);
        // The context is set and the bean stored before the activity is built, so the activity can
        // find the device by the iotId extra.
        DeviceManage.getInstance().setContext(RuntimeEnvironment.getApplication());
        DeviceManage.getInstance().putDevice(bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("iotId", iotId);
        // Returned unstarted, so each caller chooses how far the lifecycle runs.
        return Robolectric.buildActivity(DeviceInfoActivity.class, intent);
    }

    @Test
    public void everyProductKeyOpensItsPanel() {
        for (String kind : PANELS.split(";")) {
            List<String> keys = Arrays.asList(kind.split(" "));
            for (String key : keys.subList(2, keys.size())) {
                DeviceDataBean bean = new DeviceDataBean();
                bean.setProductKey(key);
                // createDevice is given only the product key. The simple name of its fragment must
                // equal the group's first word, and the key is the failure message.
                assertEquals(key, keys.get(0), DeviceManage.getInstance().createDevice(bean).getFragment().getClass().getSimpleName());
            }
            // the first device of each kind is opened: its panel shows the header's online state
            Fragment shown = open("iot-" + keys.get(1), keys.get(1)).getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            assertEquals(keys.get(1), keys.get(0), shown.getClass().getSimpleName());
            // Only BaseDeviceFragment panels must show 在线; other fragments skip this check.
            assertTrue(keys.get(1), !(shown instanceof BaseDeviceFragment) || texts(shown.requireView()).contains("在线"));
        }
    }

    @Test
    public void propertiesAreReadAsNumbersAndFollowPushes() {
        // Pushed before the panel opens, so the values are already there when it starts.
        new PanelDevice("iot-hsv").setProperties("{\"items\":{\"LightSwitch\":1,\"Brightness\":55.7,"
                + "\"HSVColor\":{\"Hue\":120,\"Saturation\":80,\"Value\":100}}}", (ok, data) -> { });
        open("iot-hsv", "a158Mr5vefm");
        Light light = (Light) DeviceManage.getInstance().findDevice("iot-hsv");
        Map<String, String> map = light.getDataBeanMap();
        // Numbers are stored as strings with the fraction cut, not rounded: Brightness 55.7
        // becomes "55", not "56".
        assertEquals(Arrays.asList("1", "55"), Arrays.asList(map.get("LightSwitch"), map.get("Brightness")));
        assertEquals(Arrays.asList(120, 80), Arrays.asList(light.getValueBeanX().getHue(), light.getValueBeanX().getSaturation()));

        List<Integer> events = new ArrayList<>();
        // The listener records only the event type of each callback.
        light.setActivity(Robolectric.buildActivity(Activity.class).setup().get(), (type, data) -> events.add(type));
        new PanelDevice("iot-hsv").setProperties("{\"items\":{\"LightSwitch\":0}}", (ok, data) -> { });
        ShadowLooper.idleMainLooper();
        assertEquals("0", map.get("LightSwitch"));
        // One push of LightSwitch 0 updates the same map object and fires event types 2 then 3, in
        // that order.
        assertEquals(Arrays.asList(2, 3), events);
    }

    @Test
    public void theHomeListKeepsWhoOwnsEachDevice() {
        Activity index = signIn("13900001401");
        String house = (String) cloud("/living/home/create", "name", "我的家");
        String plug = device(house, "", "a1vGqi9JhXr", "plug");
        homeTab(index);
        // After the home list reloads, the bound plug is marked owned (1) and is first in the 全部
        // list.
        assertEquals(1, DeviceManage.getInstance().findDevice(plug).getOwned());
        assertEquals(plug, DeviceManage.getInstance().getListMapList("全部").get(0).getIotId());
    }

    @Test
    public void remoteTemperatureArcStaysWithinItsSixSteps() {
        DeviceInfoActivity panel = open("iot-ir", "a1fMv0zWlCP");
        tap(panel.findViewById(R.id.fragment_container), "空调");
        // shown returns only the visible arc and text, those on the page just selected.
        ArcSeekBar arc = shown(panel.findViewById(R.id.fragment_container), R.id.seekArc);
        TextView temperature = shown(panel.findViewById(R.id.fragment_container), R.id.kt_text_info);
        // a touch in the open gap counts as the nearer end of the arc
        for (int degrees : new int[]{60, 120}) {
            // 60 degrees must snap to the top step 5, shown as 30℃. 120 degrees must snap to step
            // 0, shown as 18℃. Each touch also writes a Control value to the record.
            touch(arc, degrees);
            assertEquals(degrees == 60 ? 5 : 0, arc.getProgress());
            assertEquals(degrees == 60 ? "30℃" : "18℃", temperature.getText().toString());
            assertEquals(degrees == 60 ? "26" : "21", DeviceManage.getInstance().findDevice("iot-ir").getDataBeanMap().get("Control"));
        }
    }

    @Test
    public void airConditionerSeekbarStartsAtTheTargetOverItsBase() {
        // before the device answers its default target 18 ℃ is drawn: 2 steps over 16 ℃, or the first over 18 ℃
        for (String key : new String[]{"a19ogs7NDFK", "a1EtPAuZpbD"}) {
            // Runs create, start and resume without idling the looper, so the seekbar still shows
            // the default before any device answer is handled.
            SeekBar seekbar = panel("iot-base-" + key, key).create().start().resume().get().findViewById(R.id.seekbar);
            assertEquals(key, key.equals("a1EtPAuZpbD") ? 0 : 2, seekbar.getProgress());
        }
    }

    @Test
    public void cancellingAModeChangeKeepsTheModeTheDeviceIsIn() {
        for (String key : new String[]{"a15JVT6JISA", "a1ySTv25GX8"}) {
            View view = open("iot-mode-" + key, key).findViewById(R.id.fragment_container);
            CompoundButton first = view.findViewById(R.id.radio_button_1);
            CompoundButton second = view.findViewById(R.id.radio_button_2);
            // The first click and confirm put the device into the second mode.
            second.performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // the mode in force is tapped again and the change cancelled
            second.performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            // After the cancel, the second radio must stay checked and the first unchecked.
            assertEquals(key, Arrays.asList(false, true), Arrays.asList(first.isChecked(), second.isChecked()));
        }
    }

    @Test
    public void aTurnedRemoteBuildsItsViewsAnewAndSendsTheProjectorKeys() {
        // setup and then recreate simulate a configuration change; idling after each lets both
        // instances finish their posted work.
        ActivityController<DeviceInfoActivity> controller = panel("iot-ty", "a1fMv0zWlCP").setup();
        ShadowLooper.idleMainLooper();
        DeviceInfoActivity panel = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        View view = panel.findViewById(R.id.fragment_container);
        // The fragment's view must be built from the new activity, not kept from the destroyed
        // one.
        assertSame(panel, panel.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView().getContext());
        // the TV page shown before keeps its keys; the projector's fifth key has its own code
        for (String page : new String[]{"电视", "投影"}) {
            tap(view, page);
            shown(view, page.equals("电视") ? R.id.ll_2 : R.id.ll_5).performClick();
            ShadowLooper.idleMainLooper();
            // The TV page's second key writes Control "3" and the projector page's fifth key
            // writes "35".
            assertEquals(page.equals("电视") ? "3" : "35", DeviceManage.getInstance().findDevice("iot-ty").getDataBeanMap().get("Control"));
        }
    }

    private static void touch(View arc, int degrees) {
        // Maps an angle to a point on the ellipse inscribed in the view, with y growing downwards.
        // For example, 60 degrees gives x = 0.75 w and y ≈ 0.93 h (bottom right), and 120 degrees
        // gives x = 0.25 w (bottom left).
        float x = arc.getWidth() / 2f * (1 + (float) Math.cos(Math.toRadians(degrees)));
        float y = arc.getHeight() / 2f * (1 + (float) Math.sin(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap; idling lets the resulting update
        // run.
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first view with the id whose isShown is true, which requires the
     * view and all its ancestors to be visible. It returns null when nothing matches. The
     * unchecked cast means a wrong T surfaces as a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }
}
