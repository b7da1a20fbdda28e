/*
 * Shows the two rows of the address editing screen, area and detail, and passes user actions on to
 * the presenter. initView must run before bindEvent and the show methods, since the row fields
 * stay null until it looks them up. Clicks are dispatched by view id to toEditAreaView or
 * toEditDetail. showAreaView opens an AreaDialog with the area list and the current address and
 * registers this object as its callback, so a picked area reaches the presenter's newAreaReceived
 * through areaReceived.
 */
package cn.com.cyvolia.zhumeify.view.updateaddress;

import android.view.View;

import cn.com.cyvolia.zhumeify.view.updateaddress.dialog.AreaDialog;

import java.util.ArrayList;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.data.Area;
import neat.home.assistant.my.data.HouseInfo;
import neat.home.assistant.my.widget.NItemView;

public class UpdateAddressView implements UpdateAddressContract.View, View.OnClickListener, AreaDialog.Callback {


    UpdateAddressContract.Presenter mPresenter;
    BaseActivity baseActivity;
    NItemView nitAddressArea, nitAddressDetail;


    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires the presenter to implement UpdateAddressContract.Presenter; any other
        // type throws ClassCastException.
        mPresenter = (UpdateAddressContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_address;
    }

    @Override
    public void initView(BaseActivity activity) {
        baseActivity = activity;
        nitAddressArea = activity.findViewById(R.id.niv_address_area);
        nitAddressDetail = activity.findViewById(R.id.niv_address_detail);

        nitAddressArea.setTitle(activity.getResources().getString(R.string.house_detail_area));
        nitAddressDetail.setTitle(activity.getResources().getString(R.string.house_detail_address));
    }

    @Override
    public void bindEvent() {
        nitAddressArea.setOnClickListener(this);
        nitAddressDetail.setOnClickListener(this);
    }

    @Override
    public void showAreaView(ArrayList<Area> datas, HouseInfo.AddressBean addressBean) {
        // A new dialog is created on each call; the data and callback are attached after show.
        AreaDialog areaDialog = new AreaDialog(baseActivity);
        areaDialog.show();
        areaDialog.setDatas(datas, addressBean);
        areaDialog.setCallback(this);
    }

    @Override
    public void showNewArea(String area) {
        nitAddressArea.setContent(area);
    }

    @Override
    public void showNewDetail(String detail) {
        nitAddressDetail.setContent(detail);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.niv_address_area) {
            mPresenter.toEditAreaView();
        } else if (id == R.id.niv_address_detail) {
            mPresenter.toEditDetail();
        }
    }

    @Override
    public void areaReceived(String province, String city, String area) {
        // The presenter sends the picked area to the server and updates the area row only when the
        // server accepts it.
        mPresenter.newAreaReceived(province, city, area);
    }
}
