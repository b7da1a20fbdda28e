/*
 * Drives a single bind request: it shows the view's loading state, calls DeviceBindAPI.bindDevice
 * with the stored device, and routes the outcome back to the view. Success passes the product key
 * and the returned iotId and leaves loading on, since the view closes the screen. Each failure
 * first hides loading and then reports either an exception or a text message. The view is linked
 * in the constructor, which registers this presenter on it.
 */
package cn.com.cyvolia.zhumeify.network.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.cyvolia.zhumeify.network.module.Device;

import com.elmerio.home.iot.deviceadd.Utils;
import com.elmerio.home.iot.deviceadd.api.DeviceBindAPI;
import com.elmerio.home.iot.deviceadd.listener.OnBindDeviceCompletedListener;

import java.io.IOException;

/**
 * This is a Presenter for DeviceBind Activity.
 */
public class DeviceBindPresenter implements DeviceBindContract.Presenter
{
        /**
         * Both are fixed for the presenter's lifetime; the view is set once in the constructor.
         */
        private final DeviceBindAPI business;
        private final Device device;
        private DeviceBindContract.View deviceBindView;

        /**
         * 创建DeviceBindPresenter
         *
         * @param business   DeviceBindBusiness 绑定设备业务封装
         * @param device     Device  待绑定的设备
         * @param view       {@link DeviceBindContract.View}
         */
        DeviceBindPresenter(@NonNull DeviceBindAPI business, @NonNull Device device, @NonNull DeviceBindContract.View view)
        {
                this.device = device;
                Utils.checkNotNull(device);

                this.business = business;
                this.deviceBindView = view;
                // Registers itself on the view so that the view's click and start calls reach this
                // presenter.
                deviceBindView.setPresenter(this);
        }

        @Override
        public Device device()
        {
                return device;
        }

        @Override
        public void bindDevice()
        {
                deviceBindView.showLoading();
                business.bindDevice(device, new OnBindDeviceCompletedListener()
                {
                        @Override
                        public void onSuccess(String iotId)
                        {
                                deviceBindView.bindSucceed(device.pk, iotId);
                        }

                        @Override
                        public void onFailed(Exception error)
                        {
                                deviceBindView.hideLoading();
                                deviceBindView.bindFailed(error);
                        }

                        @Override
                        public void onFailed(int code, String localizedMsg, String originalMsg)
                        {
                                deviceBindView.hideLoading();
                                // An empty originalMsg means the localized message is wrapped in
                                // an IOException and goes to the exception toast; otherwise the
                                // original message is shown as plain text. With localized "fail"
                                // and original "", the view gets IOException("fail").
                                if (TextUtils.isEmpty(originalMsg))
                                {
                                        deviceBindView.bindFailed(new IOException(localizedMsg));
                                }
                                else
                                {
                                        deviceBindView.bindFailedInfo(code, originalMsg);
                                }
                        }
                });
        }

        @Override
        public void start()
        {
                // no implement
        }
}
