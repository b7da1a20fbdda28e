/*
 * Robolectric tests of rules the device-adding flows rely on. The bind page still binds after
 * being recreated, and still binds after being left before its reply arrives. A device result
 * coming back to the category list moves on to the bind page with that device's name. A scan with
 * no code, or with a code that is not a device code, starts nothing. The tests build screens
 * straight from Intents or call their result handlers directly, rather than going through the
 * whole flow.
 */
package cn.com.cyvolia.zhumeify.network;

import android.app.Activity;
import android.content.Intent;

import com.elmerio.home.iot.deviceadd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.cyvolia.zhumeify.client.page.scan.ScanActivity;
import cn.com.cyvolia.zhumeify.client.page.scan.ScanCamera;
import cn.com.cyvolia.zhumeify.network.bind.DeviceBindActivity;
import cn.com.cyvolia.zhumeify.network.category.CategoryListActivity;

import static cn.com.cyvolia.zhumeify.house.HouseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rules the device-adding jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceRulesTest {

    @Test
    public void theBindPageStillBindsAfterItIsRecreated() {
        signedIn();
        String homeId = cloud("/living/home/create", "name", "家");
        // These are the extras the bind page starts with; the device name is what the server query
        // looks for afterwards.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBindActivity.class)
                .putExtra("productKey", "a1KJSoaZI3n").putExtra("deviceName", "RECREATED").putExtra("houseId", homeId)
                .putExtra("token", "T1");
        ActivityController<DeviceBindActivity> bind = Robolectric.buildActivity(DeviceBindActivity.class, intent).setup();
        // recreate destroys the activity and builds a new instance, so bind.get() is read again
        // after it to click the new one.
        bind.recreate();
        click(bind.get(), R.id.deviceadd_device_bind_start_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(bind.get()).getResultCode());
        assertTrue(cloud("/living/home/device/query", "homeId", homeId, "pageNo", 1, "pageSize", 20).contains("RECREATED"));
    }

    @Test
    public void aBindAnsweredAfterTheUserLeftThePageStillBinds() {
        signedIn();
        String homeId = cloud("/living/home/create", "name", "家");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBindActivity.class)
                .putExtra("productKey", "a1KJSoaZI3n").putExtra("deviceName", "LEFTPAGE").putExtra("houseId", homeId)
                .putExtra("token", "T2");
        ActivityController<DeviceBindActivity> bind = Robolectric.buildActivity(DeviceBindActivity.class, intent).setup();
        // performClick is used without idling, so the bind reply is still pending when the page is
        // torn down.
        bind.get().findViewById(R.id.deviceadd_device_bind_start_btn).performClick();
        bind.pause().stop().destroy();
        // The pending reply runs only now, after destroy, and the bind still has to reach the
        // server.
        ShadowLooper.idleMainLooper();
        assertTrue(cloud("/living/home/device/query", "homeId", homeId, "pageNo", 1, "pageSize", 20).contains("LEFTPAGE"));
    }

    @Test
    public void aProvisionedFoundDeviceGoesOnToTheBindPage() {
        signedIn();
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        // The list's result handler is called directly with request code 4099 and a found device's
        // productKey and deviceName.
        shadowOf(list).callOnActivityResult(4099, Activity.RESULT_OK,
                new Intent().putExtra("productKey", "a1KJSoaZI3n").putExtra("deviceName", "FOUND1"));
        // getNextStartedActivity returns the Intent the list started in response.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceBindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FOUND1", next.getStringExtra("deviceName"));
    }

    @Test
    public void scansWithoutADeviceCodeGoNowhere() {
        // The frame is blank, with no QR code in it, so the scan finds nothing.
        ScanCamera.show(new int[100 * 100], 100, 100);
        // The scan screen reads the frame during setup() and has set its result by the time setup
        // returns.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertEquals("未识别到二维码", shadowOf(scan).getResultIntent().getStringExtra("data"));

        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        // The data text here is not a device code, and the list rejects it with a toast.
        shadowOf(list).callOnActivityResult(18, Activity.RESULT_OK, new Intent().putExtra("data", "hello"));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        // The list starts no activity for a rejected code.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
