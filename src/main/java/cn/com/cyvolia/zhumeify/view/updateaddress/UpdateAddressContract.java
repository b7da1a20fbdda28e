/*
 * Defines the view and presenter roles of the address editing screen: UpdateAddressActivity
 * implements Presenter and UpdateAddressView implements View, and each calls the other only
 * through these methods.
 */
package cn.com.cyvolia.zhumeify.view.updateaddress;

import java.util.ArrayList;

import neat.home.assistant.my.base.activity.BaseActivityPresenter;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.Area;
import neat.home.assistant.my.data.HouseInfo;

public class UpdateAddressContract {

    interface View extends BaseActivityView {

        public void showAreaView(ArrayList<Area> arrayList, HouseInfo.AddressBean address);

        void showNewArea(String area);

        void showNewDetail(String detail);
    }

    interface Presenter extends BaseActivityPresenter {

        void toEditDetail();

        void toEditAreaView();

        void initAreaDatas();

        void newAreaReceived(String province, String city, String area);
    }
}
