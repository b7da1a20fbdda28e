/*
 * Declares the contract between QrCodeActivity, acting as presenter, and its view. The presenter
 * handles save, back and right-button presses and picks the initial layout. The view shows the
 * room rows, the QR code, the save dialog and the right button's state.
 */
package neat.home.assistant.my.house.config.qrcode;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import neat.home.assistant.my.base.activity.BaseActivityPresenter;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.QrcodeBean;

public class QrCodeContract {

    interface Presenter extends BaseActivityPresenter {
        void saveQrCode(android.view.View view);

        void onBackPress();    // 返回事件

        void onRightPress(); // 右键事件

        void judgeInitView();
    }

    interface View extends BaseActivityView {
        void showSaveDialog(FragmentManager fragmentManager);

        void showTypeXferHouse();

        void showTypeAddMember();

        /**
         * Receives the display rows built by processQrData, or null when the response had no
         * content.
         */
        void showDevices(List<QrcodeBean.ContentBean.RoomInfoBean> datas);

        void showQrCode(String qrCode);

        void showTopBarRightDisable();
        void showTopBarRightEnable();
    }
}
