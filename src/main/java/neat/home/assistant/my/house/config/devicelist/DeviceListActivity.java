/*
 * Presenter for a house's device list. It reads houseId from the launch URI, fetches the first
 * page of devices, and pushes them to the view together with a map from list positions to room
 * names, which drives floating room headers. Replacing a device takes two routed steps in order:
 * network configuration for the same product key, then binding the new device to the house. When
 * the bind returns, the new device is moved into the old device's room and the old device is
 * unbound. The old device's ids wait in fields between these activity results, and loadData's
 * callbacks post to mHandler before touching the view.
 */
package neat.home.assistant.my.house.config.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import cn.com.cyvolia.zhumeify.api.MyApi;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.List;

import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.Device;
import neat.home.assistant.my.data.DeviceList;
import neat.home.assistant.my.utils.MainCallback;
import java.util.HashMap;
import java.util.Collections;
import com.elmerio.home.iot.api.IndexApi;
import cn.com.cyvolia.zhumeify.house.api.HouseApi;

public class DeviceListActivity extends BaseActivity
        implements DeviceListContract.Presenter {
    DeviceListContract.View mView;
    /**
     * Set to the returned pageNo plus one, so it is 2 right after a first-page load;
     * processHeaderStr treats 2 as "the list was just rebuilt from page one".
     */
    int mNextPageNo = 1;
    private static final int PAGE_SIZE = 20;
    private String houseId;
    /**
     * Room of the device being replaced; it is set in toReplace and becomes the target room once
     * the bind result arrives.
     */
    private String curSpacetId;
    /**
     * Iot id of the device being replaced; it is unbound after a successful bind and then cleared.
     */
    private String curReplaceIotId;
    /**
     * Maps an adapter position to the room name whose run of devices starts there; for example,
     * rooms A, A, B give {0: A, 2: B}.
     */
    private SparseArray<String> mHeaderList;
    /**
     * The two request codes tell the network-config result apart from the bind result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CONFIG_NETWORK = 2000;
    private static final int REQUEST_CODE_DEVICE_BIND = 2001;

    @Override
    public void initData(Uri uri) {
        super.initData(uri);
        if (null != uri) {
            // With no URI, houseId stays null; toReplace then sends a null groupId, and the
            // network-config result stops early.
            houseId = uri.getQueryParameter("houseId");
        }
    }

    @Override
    public BaseActivityView setView() {
        mView = new DeviceListView(getImgLoader());
        return mView;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Always requests page 1, so the result replaces the list's contents instead of adding to
        // them.
        MyApi.getInstance().requestHouseDevices(1, PAGE_SIZE, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // On failure the spinner is still hidden, on the main thread, so the list does not
                // stay stuck refreshing.
                ExceptionToast.toastNetworkException(activity, e);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideRefresh();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideRefresh();
                        // A non-200 code shows the server's message and leaves the current list
                        // untouched.
                        if (ioTResponse.getCode() != 200) {
                            LinkToast.makeText(activity, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        DeviceList deviceList = JSON.parseObject(ioTResponse.getData().toString(), DeviceList.class);
                        // This must come before processHeaderStr, which reads mNextPageNo to
                        // decide whether to rebuild the headers from position 0.
                        mNextPageNo = deviceList.pageNo + 1;
                        processHeaderStr(deviceList.data);
                        mView.refreshDevices(deviceList.data);
                        mView.updateFloatingView(mHeaderList);
                        // A short page means there is nothing further to load: 12 devices hides
                        // load-more, while exactly 20 keeps it on.
                        if (deviceList.data.size() < PAGE_SIZE) {
                            mView.hideLoadMore();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void toReplace(final Device device) {
        Device.RoomInfo roomInfo = device.getRoomInfo();
        if (null == roomInfo) {
            return;
        }
        curReplaceIotId = device.getIotId();
        curSpacetId = roomInfo.getSpaceId();
        Bundle bundle = new Bundle();
        bundle.putString("productKey", device.getProductKey());
        bundle.putString("groupId", houseId);
        // First step: network configuration for the same product key, whose result comes back with
        // REQUEST_CODE_CONFIG_NETWORK.
        Router.getInstance().toUrlForResult(this, "link://router/connectConfig", REQUEST_CODE_CONFIG_NETWORK, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both steps need RESULT_OK and an iotId extra; a cancelled step is ignored and leaves the
        // cur fields as they were.
        if (data != null && data.hasExtra("iotId") && resultCode == Activity.RESULT_OK) {
            String newIotId = data.getStringExtra("iotId");
            if (REQUEST_CODE_CONFIG_NETWORK == requestCode) {
                // Without a house the bind step has no target, so the flow stops here.
                if (TextUtils.isEmpty(houseId)) {
                    return;
                }
                String pk = data.getStringExtra("productKey");
                String dn = data.getStringExtra("deviceName");
                String token = data.getStringExtra("token");
                Bundle bundle = new Bundle();
                bundle.putString("productKey", pk);
                bundle.putString("deviceName", dn);
                bundle.putString("token", token);
                bundle.putString("iotId", newIotId);
                bundle.putString("houseId", houseId);

                // Second step: binding the configured device to this house, whose result comes
                // back with REQUEST_CODE_DEVICE_BIND.
                Router.getInstance().toUrlForResult(this, "page/bindDevice", REQUEST_CODE_DEVICE_BIND, bundle);
            } else if (REQUEST_CODE_DEVICE_BIND == requestCode) {
                // The bind succeeded: the new device goes into the old one's room, and the old
                // device is dropped and forgotten.
                HashMap<String, Object> moved = new HashMap<>();
                moved.put("iotId", newIotId);
                // Sends one entry holding the new iotId, with curSpacetId as the target room, and
                // reloads the list on success.
                HouseApi.getInstance().livingHomeDeviceMove(houseId, curSpacetId, Collections.singletonList(moved), new MainCallback(this) {
                    @Override
                    protected void onData(String data) {
                        loadData();
                    }
                });
                // The unbind is sent right after the move request without waiting for it, and each
                // success reloads, so the list may load twice.
                requestUnbindDevice(curReplaceIotId);
                curReplaceIotId = null;
            }
        }
    }

    /**
     * Unbinds the device with the given iotId and reloads the list when the callback delivers
     * data.
     */
    private void requestUnbindDevice(String iotId) {
        IndexApi.getInstance().ucUnbindAccountAndDev(iotId, new MainCallback(this) {
            @Override
            protected void onData(String data) {
                loadData();
            }
        });
    }

    /**
     * Fills mHeaderList for one page of devices. A first call creates the map and starts at 0.
     * When mNextPageNo is 2 (page one just loaded), it clears the map and starts at 0. Otherwise
     * the page is taken as appended, and its offset is the current adapter size; loadData calls
     * this before refreshDevices, so that size does not yet include the page.
     */
    private void processHeaderStr(List<Device> deviceList) {
        int startIndex;

        if (mHeaderList == null) {
            mHeaderList = new SparseArray<>();
            startIndex = 0;
        } else if (mNextPageNo != 2) {
            startIndex = mView.getDataSize();
        } else {
            startIndex = 0;
            mHeaderList.clear();
        }
        // An empty page leaves the map created or cleared, with no headers in it.
        if (deviceList == null || deviceList.size() == 0) {
            return;
        }
        Device.RoomInfo roomInfo = deviceList.get(0).getRoomInfo();
        String title = "";
        String preRoomId = null;
        if (roomInfo != null) {
            preRoomId = roomInfo.getSpaceId();
        }

        // On a first page, the first device gets a header at 0 whenever it has room info.
        if (mNextPageNo == 2) {
            if (null != roomInfo) {
                title = roomInfo.getSpaceName();
                mHeaderList.put(0, title);
            }
        } else {
            // On a later page, the first device's room is compared with the last row already
            // shown; for example, a view ending in room B and a page starting with B adds no
            // header.
            String currId = preRoomId;
            preRoomId = mView.getPreItemRoomId();
            if (!TextUtils.equals(currId, preRoomId)) {
                if (null != roomInfo) {
                    title = roomInfo.getSpaceName();
                    mHeaderList.put(startIndex, title);
                }
            }
        }

        int dataSize = deviceList.size();
        // From index 1, a header is added wherever the room id changes from the last one seen, and
        // devices without room info are skipped without resetting it; for example, [A, A, no room,
        // B] at offset 0 gives {0: A, 3: B}.
        for (int position = 1; position < dataSize; position++) {
            roomInfo = deviceList.get(position).getRoomInfo();
            if (null == roomInfo) {
                continue;
            }
            String currId = roomInfo.getSpaceId();
            if (!currId.equals(preRoomId)) {
                preRoomId = currId;
                title = roomInfo.getSpaceName();
                mHeaderList.put(startIndex + position, title);
            }
        }
    }
}
