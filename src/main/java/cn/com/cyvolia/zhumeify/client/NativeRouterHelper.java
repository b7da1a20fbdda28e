package cn.com.cyvolia.zhumeify.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.cyvolia.zhumeify.client.page.scan.ScanActivity;
import cn.com.cyvolia.zhumeify.network.bind.DeviceBindActivity;
import cn.com.cyvolia.zhumeify.network.bind.DeviceBindWifiActivity;
import cn.com.cyvolia.zhumeify.network.category.CategoryListActivity;
import cn.com.cyvolia.zhumeify.network.product.ProductListActivity;

import com.elmerio.home.iot.share.view.ShareActivity;
import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端 native 路由控制类
 */
public class NativeRouterHelper {
    private List<String> mNativeUrls;

    private NativeRouterHelper() {
        mNativeUrls = new ArrayList<>();
    }

    /**
     * Returns the one instance created by the holder class on first use.
     */
    public final static NativeRouterHelper getInstance() {
        return NativeRouterHelper.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final NativeRouterHelper INSTANCE = new NativeRouterHelper();
    }

    /**
     * Each registration pairs a regex pattern with an anonymous handler; the Router later calls
     * onUrlHandle with the matched URL, the caller's context, extras and result options.
     */
    public void init() {
        /* hld:// */
        IUrlHandler urlHandlerHld = new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String urlStr, Bundle bundle, boolean forResult, int requestCode) {
                // The intent has no component, so Android resolves the target activity from the
                // URI's data; if nothing matches, startActivity throws ActivityNotFoundException,
                // which is caught here and only printed.
                try {
                    Intent intent = new Intent();
                    Uri uri = Uri.parse(urlStr);
                    intent.setData(uri);
                    // A null bundle is skipped, because the extras are optional.
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }

                    // Both conditions are needed, because startActivityForResult exists only on
                    // Activity; with forResult true and an application context, the else branch
                    // runs and requestCode is dropped.
                    if (forResult && context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a context that is not an Activity, such as the application context.
                        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Router.getInstance().registerRegexUrlHandler("hld://.*$", urlHandlerHld);

        /* 设备绑定 */
        IUrlHandler urlHandlerBindDevice = new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String urlStr, Bundle bundle, boolean forResult, int requestCode) {
                // An explicit intent to DeviceBindActivity; the URL string itself is not passed
                // on, only the bundle's extras.
                Intent intent = new Intent(context, DeviceBindActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // The same rule as the hld handler: a result is requested only from an Activity
                // context with forResult set.
                if (forResult && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        };
        // Routes the page/bindDevice pattern to the device-binding screen.
        Router.getInstance().registerRegexUrlHandler("page/bindDevice", urlHandlerBindDevice);

        /* wifi 设备绑定 */
        IUrlHandler urlHandlerWifiBindDevice = new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String urlStr, Bundle bundle, boolean forResult, int requestCode) {
                // The same pattern as the binding handler, with DeviceBindWifiActivity as the
                // target.
                Intent intent = new Intent(context, DeviceBindWifiActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (forResult && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        };
        // Routes page/bindWifiDevice to the Wi-Fi binding screen.
        Router.getInstance().registerRegexUrlHandler("page/bindWifiDevice", urlHandlerWifiBindDevice);

        /* 产品分类 */
        IUrlHandler urlHandlerCategoryList = new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String urlStr, Bundle bundle, boolean forResult, int requestCode) {
                // Opens CategoryListActivity with the caller's extras.
                Intent intent = new Intent(context, CategoryListActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (forResult && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        };
        // Routes page/categoryList to the category list.
        Router.getInstance().registerRegexUrlHandler("page/categoryList", urlHandlerCategoryList);

        /* 产品列表 */
        IUrlHandler urlHandlerProductList = new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String urlStr, Bundle bundle, boolean forResult, int requestCode) {
                // Opens ProductListActivity; any category choice it needs must arrive in the
                // bundle, because the URL is not forwarded.
                Intent intent = new Intent(context, ProductListActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (forResult && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        };
        // Routes page/productList to the product list.
        Router.getInstance().registerRegexUrlHandler("page/productList", urlHandlerProductList);

        /* 扫描二维码 */
        IUrlHandler urlHandlerScan = new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String urlStr, Bundle bundle, boolean forResult, int requestCode) {
                // Opens ScanActivity; a caller that wants the scan result passes forResult from an
                // Activity, so the result returns under its requestCode.
                Intent intent = new Intent(context, ScanActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (forResult && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        };
        // Routes page/scan to the scanner.
        Router.getInstance().registerRegexUrlHandler("page/scan", urlHandlerScan);


        /* 设备共享 */
        IUrlHandler urlHandlerShare = new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String urlStr, Bundle bundle, boolean forResult, int requestCode) {
                // Opens ShareActivity with the caller's extras.
                Intent intent = new Intent(context, ShareActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (forResult && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        };
        // Routes page/share to the share screen.
        Router.getInstance().registerRegexUrlHandler("page/share", urlHandlerShare);

        /* 设备共享 */
        IUrlHandler urlQrCodeShare = new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String urlStr, Bundle bundle, boolean forResult, int requestCode) {
                // The target is the same ShareActivity as the page/share handler, so both patterns
                // lead to one screen, told apart only by the extras each caller supplies.
                Intent intent = new Intent(context, ShareActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (forResult && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        };
        // Routes dalreto_share to ShareActivity as a second entry point.
        Router.getInstance().registerRegexUrlHandler("dalreto_share", urlQrCodeShare);
    }
}
