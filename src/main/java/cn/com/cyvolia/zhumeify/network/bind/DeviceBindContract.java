/*
 * Interfaces linking the bind presenter and its view: the view starts binding and reads the device
 * through Presenter, and the presenter reports loading, success or one of two kinds of failure
 * through View.
 */
package cn.com.cyvolia.zhumeify.network.bind;

import cn.com.cyvolia.zhumeify.network.module.Device;

import com.elmerio.home.iot.deviceadd.BasePresenter;
import com.elmerio.home.iot.deviceadd.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public class DeviceBindContract
{

        interface Presenter extends BasePresenter
        {
                void bindDevice();

                Device device();
        }

        interface View extends BaseView<Presenter>
        {
                void bindSucceed(String productKey, String iotId);

                void bindFailed(Exception e);

                /**
                 * Failure shown as plain text; the presenter passes the server's original message
                 * here.
                 */
                void bindFailedInfo(int code, String localizedMsg);

                void showLoading();

                void hideLoading();
        }
}
