/*
 * Pairs the share screen's view and presenter. The presenter holds the share parameters and starts
 * the requests, and the view receives rooms, devices, the QR payload and failures as callbacks.
 */
package neat.home.assistant.share.ui;

import com.elmerio.home.iot.share.BasePresenter;
import com.elmerio.home.iot.share.BaseView;

import java.util.List;

import neat.home.assistant.share.data.DeviceResponse;

public interface ShareViewContract {
    interface View extends BaseView<Presenter> {

        void initRooms(List<String[]> rooms);

        /**
         * total is the server-side count, which can exceed the size of devices.
         */
        void initDevices(List<DeviceResponse.Device> devices, int total);

        void createQRImage(String url);

        void initDataFailed(Exception e);

        void initDevicesFailed(Exception e);
    }

    interface Presenter extends BasePresenter{

        void initData();

        void loadDevices();

        String bizType();

        String groupId();

        String roomId();

        String houseName();

        String roomName();
    }
}
