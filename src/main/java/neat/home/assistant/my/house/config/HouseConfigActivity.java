/*
 * Reads the house id from the launch uri, fetches the house, caches it in houseInfo and lets
 * showHouse fill the view. The navigation methods build bundles from houseId and that cached house
 * and open other screens by router url, most of them for a result. The member and share flows
 * fetch a list first, and pick then maps a bottom-sheet tap back to a list index. initData must
 * set houseId before loadData, and the methods that need houseInfo do nothing until a load
 * succeeds.
 */
package neat.home.assistant.my.house.config;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.cyvolia.zhumeify.api.MyApi;
import cn.com.cyvolia.zhumeify.house.api.HouseApi;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;

import java.util.Arrays;
import java.util.List;

import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.HouseInfo;
import neat.home.assistant.my.data.HouseMemberList;
import neat.home.assistant.my.data.HouseRoomList;
import neat.home.assistant.my.house.config.qrcode.QrCodeActivity;
import neat.home.assistant.my.utils.MainCallback;
import neat.home.assistant.my.widget.bottomsheet.BottomPopUpDialog;

/**
 * House configuration hub (hld://houseconfig?houseId=): the house's details, and the way to each
 * editing screen. Every screen that returns RESULT_OK makes the details load again.
 */
public class HouseConfigActivity extends BaseActivity implements HouseConfigContract.Presenter {
    /**
     * One request code serves every screen opened for a result; onActivityResult ignores it and
     * reloads on any RESULT_OK.
     */
    private static final int REQUEST_EDIT = 1;
    HouseConfigContract.View mView;
    private String houseId;
    /**
     * Null until a load succeeds; the name, community, address, new-member and house-transfer
     * methods check it before acting.
     */
    private HouseInfo houseInfo;

    @Override
    public void initData(Uri uri) {
        if (uri != null) {
            houseId = uri.getQueryParameter("houseId");
        }
    }

    @Override
    public BaseActivityView setView() {
        return mView = new HouseConfigView();
    }

    @Override
    public void loadData() {
        HouseApi.getInstance().livinHomeGet(houseId, new MainCallback(this) {
            @Override
            protected void done() {
                mView.hideRefresh();
            }

            @Override
            protected void onData(String data) {
                showHouse(JSON.parseObject(data, HouseInfo.class));
            }
        });
    }

    private void showHouse(HouseInfo info) {
        houseInfo = info;
        // A missing address becomes an empty bean, so the calls below and toEditAddress work on an
        // object instead of null.
        if (info.address == null) {
            info.address = new HouseInfo.AddressBean();
        }
        HouseInfo.AddressBean address = info.address;
        mView.updateName(info.name);
        // Only the detail text before the first "|" is shown; for example "Room 5|gate B" appends
        // "Room 5" after province, city and district.
        mView.updateAddress(address.getProvince() + address.getCity() + address.getDistrict() + address.getDetail().split("\\|")[0]);
        mView.updateCommunity(info.community);
        mView.updateRoomNum(info.roomCnt);
        mView.updateEquipmentNum(info.deviceCnt);
        // Any role other than "ADMIN", including null, hides the transfer block and the edit
        // arrows.
        if (!"ADMIN".equals(info.myRole)) {
            mView.hideTransferView();
            mView.hideArrows();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    private void toEdit(int pageType, String value) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putString("houseId", houseId);
        bundle.putString("val", value);
        // The edit screen reads pageType 1 as the name and 3 as the community, and "val" prefills
        // its field.
        Router.getInstance().toUrlForResult(this, "hld://updatesimplehouse", REQUEST_EDIT, bundle);
    }

    @Override
    public void toEditName() {
        if (houseInfo != null) {
            toEdit(1, houseInfo.name);
        }
    }

    @Override
    public void toEditCommunity() {
        if (houseInfo != null) {
            toEdit(3, houseInfo.community);
        }
    }

    @Override
    public void toEditAddress() {
        if (houseInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            // The whole address bean travels as a Serializable, so the address screen gets the
            // separate parts, not the joined text.
            bundle.putSerializable("address", houseInfo.address);
            Router.getInstance().toUrlForResult(this, "hld://updateaddress", REQUEST_EDIT, bundle);
        }
    }

    @Override
    public void toEditEquipment() {
        // Needs only houseId, so unlike the name and address edits it works before the house has
        // loaded.
        Router.getInstance().toUrlForResult(this, "hld://my_devicelist?houseId=" + houseId, REQUEST_EDIT);
    }

    @Override
    public void toEditRoom() {
        Router.getInstance().toUrlForResult(this, "hld://my_roomlist?houseId=" + houseId, REQUEST_EDIT);
    }

    @Override
    public void toTransferManager() {
        Router.getInstance().toUrlForResult(this, "hld://my_transfermanager?houseId=" + houseId, REQUEST_EDIT);
    }

    @Override
    public void toTransferHouse() {
        if (houseInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("pageType", QrCodeActivity.PAGETYPE_XFER_HOUSE);
            bundle.putString("houseId", houseId);
            bundle.putString("houseName", houseInfo.name);
            Router.getInstance().toUrlForResult(this, "hld://my_qrcode", REQUEST_EDIT, bundle);
        }
    }

    /**
     * Picks the rooms, devices and scenes a new member gets, then shows the QR code to join.
     */
    void toNewMember() {
        if (houseInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            bundle.putString("houseName", houseInfo.name);
            // Opened with toUrl, not for a result, so adding a member never reloads this screen.
            Router.getInstance().toUrl(this, "hld://my_member", bundle);
        }
    }

    /**
     * Lets the user pick a member in a sheet, then edit that member's rights.
     */
    void toMemberPermission() {
        // Asks for page 1 with up to 100 members, so only the first 100 are listed.
        MyApi.getInstance().requestHouse("/living/home/member/query", new MainCallback(this) {
            @Override
            protected void onData(String data) {
                showMembers(JSON.parseObject(data, HouseMemberList.class).data);
            }
        }, "homeId", houseId, "pageNo", 1, "pageSize", 100);
    }

    private void showMembers(final List<HouseMemberList.HouseMember> members) {
        String[] names = new String[members.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = members.get(i).memberName;
        }
        pick(names, new Picked() {
            @Override
            public void on(int index) {
                Bundle bundle = new Bundle();
                bundle.putString("houseId", houseId);
                bundle.putSerializable("member", members.get(index));
                // The caller's own role goes along, not the picked member's: 1 for "ADMIN",
                // otherwise 0.
                bundle.putInt("role", "ADMIN".equals(houseInfo.myRole) ? 1 : 0);
                Router.getInstance().toUrl(activity, "hld://my_member", bundle);
            }
        });
    }

    /**
     * Shares the whole house, or one room picked in a sheet, by QR code.
     */
    void toShare() {
        HouseApi.getInstance().livingHomeRoomQuery(houseId, 1, 100, new MainCallback(this) {
            @Override
            protected void onData(String data) {
                // Entry 0 is the whole house and entry i + 1 is room i; for rooms [Kitchen, Bed]
                // the sheet shows [house, Kitchen, Bed], and a tap on "Bed" gives index 2, which
                // is room 1.
                final List<HouseRoomList.HouseRoom> rooms = JSON.parseObject(data, HouseRoomList.class).data;
                String[] items = new String[rooms.size() + 1];
                items[0] = houseInfo.name;
                for (int i = 0; i < rooms.size(); i++) {
                    items[i + 1] = rooms.get(i).getRoomName();
                }
                pick(items, new Picked() {
                    @Override
                    public void on(int index) {
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", houseId);
                        bundle.putString("houseName", houseInfo.name);
                        // Index 0 leaves out roomId and roomName, so only the house is named.
                        if (index > 0) {
                            bundle.putString("roomId", rooms.get(index - 1).getRoomId());
                            bundle.putString("roomName", rooms.get(index - 1).getRoomName());
                        }
                        Router.getInstance().toUrl(activity, "hld://my_share", bundle);
                    }
                });
            }
        });
    }

    private interface Picked {
        void on(int index);
    }

    private void pick(final String[] items, final Picked picked) {
        new BottomPopUpDialog.Builder().setDialogData(items).setCallBackDismiss(true)
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @Override
                    public void onDialogClick(String item) {
                        // The sheet reports the tapped text, so indexOf turns it back into a
                        // position. Equal texts resolve to the first one, so a room named like the
                        // house maps to index 0.
                        picked.on(Arrays.asList(items).indexOf(item));
                    }
                }).show(getSupportFragmentManager(), BottomPopUpDialog.class.getSimpleName());
    }

    @Override
    public void onNBackPress() {
        finish();
    }
}
