/*
 * Robolectric tests of the device-adding flows: by category, by product, a scanned gateway over
 * SoftAP, and scans on the main screen. A flow opens with a router call, often for a result. Each
 * following screen is found with startedActivity, and result() hands its result back to the screen
 * that started it, which then starts the next screen. The chain ends at DeviceBindActivity, whose
 * bind button returns RESULT_OK with the bound iotId. devicesOf checks on the server that the home
 * now holds the device. The last test switches sessions to make a share code under a second
 * account.
 */
package cn.com.cyvolia.zhumeify.network;

import android.app.Activity;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.elmerio.home.iot.deviceadd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.com.cyvolia.zhumeify.network.bind.DeviceBindActivity;
import cn.com.cyvolia.zhumeify.network.bind.DeviceBindWifiActivity;
import cn.com.cyvolia.zhumeify.network.category.CategoryListActivity;
import cn.com.cyvolia.zhumeify.network.product.ProductListActivity;

import static cn.com.cyvolia.zhumeify.AppTestSupport.startedActivity;
import static cn.com.cyvolia.zhumeify.house.HouseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device by category, by product, a gateway over SoftAP, by scanning a device or share code. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest {

    /**
     * This reads the first page of up to 20 devices of the home as reply text; callers only check
     * that it contains an id or name.
     */
    private static String devicesOf(String homeId) {
        return cloud("/living/home/device/query", "homeId", homeId, "pageNo", 1, "pageSize", 20);
    }

    /** Taps bind on the bind page; the bound iotId it returns. */
    private static String bindOn(DeviceBindActivity bind) {
        // The click idles the looper, so the bind reply has set the result before it is read.
        click(bind, R.id.deviceadd_device_bind_start_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        return shadowOf(bind).getResultIntent().getStringExtra("iotId");
    }

    @Test
    public void j14_aProductFromTheCategoryListIsProvisionedAndBound() {
        Activity home = home();
        String homeId = cloud("/living/home/create", "name", "家");
        // Request code 25 is used, with houseId in lower-case keys, unlike the HOUSEID used by the
        // house screens.
        Router.getInstance().toUrlForResult(home, "page/categoryList", 25, extras("houseId", homeId));
        CategoryListActivity list = startedActivity(home);
        tapRow(list, "色温灯");
        // Tapping the product opens an intermediate screen, and handing its result back makes the
        // list start the bind page.
        result(list, startedActivity(list));
        String iotId = bindOn(startedActivity(list));
        assertTrue(devicesOf(homeId).contains(iotId));
    }

    @Test
    public void j15_aProductFromTheProductListIsProvisionedAndBound() {
        Activity home = home();
        String homeId = cloud("/living/home/create", "name", "家");
        ProductListActivity products = open(home, "page/productList", extras("houseId", homeId));
        tapRow(products, "色温灯");
        result(products, startedActivity(products));
        DeviceBindActivity bind = startedActivity(products);
        String iotId = bindOn(bind);
        // Passing the bind page's result back makes the product list finish, which the next assert
        // checks.
        result(products, bind);
        assertTrue(products.isFinishing());
        assertTrue(devicesOf(homeId).contains(iotId));
    }

    @Test
    public void j16_j18_aScannedGatewayJoinsTheWifiBySoftApThenIsBound() {
        Activity home = home();
        String homeId = cloud("/living/home/create", "name", "家");
        // The camera frame is set before the scan starts, so the scanner reads this QR code of a
        // product key and device name.
        cameraSees("https://iot.example/add?pk=a15JVT6JISA&dn=GW0001");
        Router.getInstance().toUrlForResult(home, "page/categoryList", 25, extras("houseId", homeId));
        CategoryListActivity list = startedActivity(home);
        // The top-bar menu icon starts the scan.
        click(list, R.id.deviceadd_top_bar_menu_iv);
        result(list, startedActivity(list));
        // Two screens in a row each return their result to the list before it opens the Wi-Fi
        // page.
        result(list, startedActivity(list));
        DeviceBindWifiActivity wifi = startedActivity(list);
        // This button moves from the Wi-Fi page on to the bind page.
        click(wifi, R.id.button);
        DeviceBindActivity bind = startedActivity(wifi);
        String iotId = bindOn(bind);
        result(wifi, bind);
        // The Wi-Fi page passes RESULT_OK back to its own caller once the bind result has reached
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(wifi).getResultCode());
        assertTrue(devicesOf(homeId).contains(iotId));
        assertTrue(devicesOf(homeId).contains("WG1303A"));
    }

    @Test
    public void j17_scannedDeviceAndShareCodesOnTheMainScreenBindTheirDevices() {
        Activity index = home();
        String homeId = cloud("/living/home/create", "name", "家");
        cameraSees("https://iot.example/add?pk=a1KJSoaZI3n&dn=LIGHT9");
        // The scan route is opened for request code 18 from the main screen.
        Router.getInstance().toUrlForResult(index, "hld://dalreto_scan", 18);
        Activity scan = startedActivity(index);
        // Robolectric does not deliver the scan's result to the caller by itself, so the main
        // screen's handler is called directly with it.
        shadowOf(index).callOnActivityResult(18, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        result(index, startedActivity(index));
        bindOn(startedActivity(index));
        assertTrue(devicesOf(homeId).contains("LIGHT9"));

        // The current phone is kept so the session can switch back after a second account shares a
        // device.
        String me = LoginBusiness.getUserInfo().userPhone;
        LoginBusiness.startSession("15976100000");
        String lamp = bind(cloud("/living/home/create", "name", "朋友家"), "a1KJSoaZI3n");
        // The replaceAll pattern matches the whole reply and keeps only the captured value, so
        // {"qrKey":"K1",...} becomes K1.
        String qrKey = cloud("/uc/generateShareQrCode", "iotIdList", Collections.singletonList(lamp)).replaceAll(".*\"qrKey\":\"([^\"]+)\".*", "$1");
        LoginBusiness.startSession(me);
        cameraSees(qrKey);
        Router.getInstance().toUrlForResult(index, "hld://dalreto_scan", 18);
        scan = startedActivity(index);
        shadowOf(index).callOnActivityResult(18, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // Idling the looper lets the share request finish before its toast is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("扫码获取分享成功"));
    }
}
