// Stand-in for the Aliyun device-center provisioning (com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz):
// a plain stand-in that "provisions" the device set before, with no radio: it walks the listener
// through pre-check, prepare and provisioning to a result carrying a made-up device name and a token.
// Each provisioned device runs the factory firmware, which it reports to the cloud under its token.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AddDeviceBiz {
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();
    static final String FACTORY_FIRMWARE = "1.0.0";
    private static final Map<String, String> REPORTED = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private DeviceInfo device;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    /** The firmware version the device provisioned with this token reports, or null. */
    public static String reportedFirmware(String token) {
        return REPORTED.get(token);
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    /** The steps come on the main thread, after this returns. */
    public void startAddDevice(Context context, final IAddDeviceListener listener) {
        final DeviceInfo request = device;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (request == null) {
                    listener.onPreCheck(false, new DCErrorCode("-1", "no device set"));
                    return;
                }
                listener.onPreCheck(true, null);
                listener.onProvisionPrepare(1);
                listener.onProvisioning();
                DeviceInfo result = new DeviceInfo();
                result.productKey = request.productKey;
                result.id = request.id;
                result.linkType = request.linkType;
                result.protocolVersion = request.protocolVersion;
                String random = UUID.randomUUID().toString().replace("-", "");
                result.deviceName = request.deviceName != null ? request.deviceName : "DN" + random.substring(0, 10).toUpperCase();
                result.token = random.substring(10, 26);
                REPORTED.put(result.token, FACTORY_FIRMWARE);
                listener.onProvisionedResult(true, result, null);
            }
        });
    }
}
