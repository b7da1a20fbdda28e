/*
 * Presenter for choosing which rooms and devices a house member may control. loadData fetches the
 * member's rooms and marks a room checked when it has full device control. Expanding a room
 * fetches its devices once, caches them on the room object, then expands the room through
 * onItemClick. Check taps keep a room's box and its devices' boxes consistent. generateDevices
 * compares the current checks with the fetched state and builds room and device entries with
 * operation 1 for newly checked and 0 for newly unchecked.
 */
package neat.home.assistant.my.house.config.memberpermission.fragment.device;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.cyvolia.zhumeify.fragment.BaseFragment;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.HashMap;
import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.data.Device;
import neat.home.assistant.my.data.HouseMemberList;
import neat.home.assistant.my.data.HouseRoomList;
import neat.home.assistant.my.utils.MainCallback;
import neat.home.assistant.my.data.DeviceList;
import java.util.ArrayList;
import com.alibaba.fastjson.JSON;
import cn.com.cyvolia.zhumeify.api.MyApi;

public class DeviceFragment extends BaseFragment implements DeviceContract.Presenter{


    /**
     * Bundle keys: newInstance writes them and initBundle reads them, so both must use these same
     * constants.
     */
    private static final String ARG_HOUSE_ID = "param1";
    private static final String ARG_USER = "param2";
    private static final String ARG_ROLE = "param3";
    private String mHouseId;
    private HouseMemberList.HouseMember mUser;
    private int mRole;

    /**
     * Assigned in setView; loadData and the click handlers all call through it, so none of them
     * may run before the view is created.
     */
    DeviceContract.View mView;


    public static DeviceFragment newInstance(String houseId, HouseMemberList.HouseMember user, int role) {
        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HOUSE_ID, houseId);
        args.putSerializable(ARG_USER, user);
        args.putInt(ARG_ROLE, role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBundle(Bundle bundle) {
        if (bundle != null) {
            mHouseId = bundle.getString(ARG_HOUSE_ID);
            mRole = bundle.getInt(ARG_ROLE);
            mUser = (HouseMemberList.HouseMember) bundle.getSerializable(ARG_USER);
        }
    }

    @Override
    public BaseFragmentView setView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new DeviceView(this,inflater, container, savedInstanceState, getImgLoader());
        return mView;
    }


    /**
     * Requests the room list for this house and member and passes freshly parsed room objects to
     * the view, so devices fetched for earlier room objects are not reused; a room starts checked
     * exactly when fullDevicesControl is 1.
     */
    @Override
    public void loadData() {
        mView.showRefresh();
        MyApi.getInstance().requestHouse("/living/home/member/room/query", new MainCallback(getContext()) {
            @Override
            protected void done() {
                mView.hideRefresh();
            }

            @Override
            protected void onData(String data) {
                List<HouseRoomList.HouseRoom> rooms = JSON.parseObject(data, HouseRoomList.class).data;
                for (HouseRoomList.HouseRoom room : rooms) {
                    room.setChecked(room.getFullDevicesControl() == 1);
                }
                mView.refreshRoomList(new ArrayList<Object>(rooms));
            }
        }, "homeId", mHouseId, "identityId", mUser.identityId);
    }


    /**
     * Fetches one room's devices, caches them on the room, then calls onItemClick, which now sees
     * a non-null device list and expands the room. The loading flag set here lets onItemClick
     * ignore repeat taps while the request is pending.
     */
    @Override
    public void loadSubDatas(final int position, final HouseRoomList.HouseRoom room) {
        // Only a room whose devices were never fetched has anything to load.
        if (room.getDevices() != null || room.getDeviceCount() == 0) {
            return;
        }
        showWaitDialog();
        room.setLoading(true);
        MyApi.getInstance().requestHouse("/living/home/member/device/query", new MainCallback(getContext()) {
            @Override
            protected void done() {
                hideWaitDialog();
                room.setLoading(false);
            }

            @Override
            protected void onData(String data) {
                List<Device> devices = JSON.parseObject(data, DeviceList.class).data;
                for (Device device : devices) {
                    // A device starts checked when its room is checked, or, in a room without full
                    // control, when its owned value is not -1. For example, with the room
                    // unchecked and fullDevicesControl 0, owned 2 gives checked and owned -1 gives
                    // unchecked; generateDevices later compares against the same owned value.
                    device.setChecked(room.isChecked() || (room.getFullDevicesControl() == 0 && device.getOwned() != -1));
                }
                room.setDevices(new ArrayList<Object>(devices));
                onItemClick(position, room);
            }
        }, "homeId", mHouseId, "identityId", mUser.identityId, "roomId", room.getRoomId());
    }




    /**
     * Room-row tap: a room with zero devices only shows a toast, and a room not yet fetched starts
     * a fetch unless one is already in flight. A fetched room toggles opened, redraws its own row,
     * and inserts or removes its device rows directly below it.
     */
    @Override
    public void onItemClick(int position, HouseRoomList.HouseRoom item) {
        if (item == null) {
            return;
        }

        if (item.getDeviceCount() == 0) {
            LinkToast.makeText(getContext(), getString(R.string.hint_room_has_no_device), Toast.LENGTH_SHORT).show();
            return;
        }

        if (item.getDevices() == null) {
            if (item.isLoading()){
                return;
            }
            loadSubDatas(position, item);
        } else {
            item.setOpened(!item.isOpened());
            mView.updateItem(position);
            if (item.isOpened()) {
                mView.showSubItem(position, item.getDevices());

            } else {
                mView.hideSubItem(position, item.getDevices());
            }
        }


    }


    /**
     * A device row is handled by finding the room row above it. A room row either just flips its
     * box when no devices are cached, or pushes its new state to every cached device.
     */
    @Override
    public void onClickCheck(int position, Object bean) {
        if (bean instanceof Device) {
            Device device = (Device) bean;
            int roomPosition = getRoomIndex(position);
            HouseRoomList.HouseRoom item = mView.getItem(roomPosition);
            device.setChecked(!device.isChecked());

            List<Object> devices = item.getDevices();
            int checkCount = getCheckCount(devices);
            mView.updateItem(position);
            // Every device checked makes the room checked too. For example, with 3 devices and 2
            // checked, checking the third gives checkCount 3, equal to size 3. The checkCount > 0
            // test keeps an empty list from counting as all checked.
            if (checkCount > 0 && checkCount == devices.size() && !item.isChecked()) {
                item.setChecked(true);
                mView.updateItem(roomPosition);
                loadSubDatas(position, item);
            } else if (checkCount < devices.size() && item.isChecked()) {
                item.setChecked(false);
                mView.updateItem(roomPosition);
            }

        } else if (bean instanceof HouseRoomList.HouseRoom) {

            HouseRoomList.HouseRoom item = (HouseRoomList.HouseRoom) bean;
            // With no cached devices there is nothing to cascade, so only the room box flips.
            // loadSubDatas then fetches devices if the room has any; when the room is now checked,
            // every fetched device starts checked.
            if (item.getDeviceCount() == 0 || item.getDevices() == null || item.getDevices().size() == 0) {
                item.setChecked(!item.isChecked());
                mView.updateItem(position);
                loadSubDatas(position, item);
            } else
                updateItems(item, position);
        }

    }

    /**
     * Sets every cached device to the opposite of the room's current box, then flips the room, so
     * room and devices end in the same state. When the room is open, its row and its device rows
     * are redrawn: with 3 devices, that is 4 rows starting at position.
     */
    private void updateItems(HouseRoomList.HouseRoom item, int position) {

        if (item.isChecked()) {
            setRoomDeviceUnchecked(item.getDevices());
        } else {
            setRoomDeviceChecked(item.getDevices());
        }
        item.setChecked(!item.isChecked());
        if (item.isOpened()) {
            mView.updateItems(position, item.getDevices().size() + 1);
        } else {
            mView.updateItem(position);
        }

    }

    private void setRoomDeviceChecked(List<Object> devices) {
        updateRoomDeviceState(devices, true);
    }

    private void setRoomDeviceUnchecked(List<Object> devices) {
        updateRoomDeviceState(devices, false);
    }

    /**
     * Casts every element to Device, so it relies on callers passing only a room's device list.
     */
    private void updateRoomDeviceState(List<Object> devices, boolean isChecked) {
        if (devices != null && devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                Device device = (Device) devices.get(i);
                device.setChecked(isChecked);
            }
        }
    }

    /**
     * Scans upward from the row before position to the nearest room row, which in the flat list is
     * the room the device belongs to. For example, in [RoomA, d1, d2, RoomB, d3], position 2
     * returns 0; if no room precedes position, it returns -1.
     */
    private int getRoomIndex(int position) {
        List datas = mView.getDatas();
        for (int i = position - 1; i >= 0; i--) {
            if (datas.get(i) instanceof HouseRoomList.HouseRoom) {
                return i;
            }
        }
        return -1;
    }

    private int getCheckCount(List<Object> list) {
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            Object bean = list.get(i);
            if (bean instanceof Device) {
                Device device = (Device) bean;
                if (device.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts devices whose owned value is not -1, which is the baseline loadSubDatas uses when
     * checking devices in a room without full control.
     */
    private int getOriginalCheckCount(List<Object> list) {
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            Object bean = list.get(i);
            if (bean instanceof Device) {
                Device device = (Device) bean;
                if (device.getOwned() != -1) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * Walks the view's flat list, using only room rows, and records changes relative to the
     * fetched state: room entries go into roomList and device entries into deviceList. Both arrays
     * are put in the map before any early return, so both keys are present even when the list is
     * empty.
     */
    public HashMap<String,Object> generateDevices(){

        HashMap<String,Object> ret = new HashMap<>();

        List datas = mView.getDatas();

        JSONArray rooms = new JSONArray();
        JSONArray devices = new JSONArray();

        JSONArray roomList = new JSONArray();
        JSONArray deviceList = new JSONArray();

        ret.put("roomList",roomList);
        ret.put("deviceList",deviceList);

        if (datas == null || datas.size() == 0)
            return ret;

        for(int i = 0, len = datas.size(); i < len; i++){
            Object object = datas.get(i);
            if(object instanceof HouseRoomList.HouseRoom){
                HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom) object;
                // Room without cached devices: only its box can have changed, so an entry is added
                // when checked differs from fullDevicesControl == 1. For example,
                // fullDevicesControl 1 and now unchecked gives operation 0, and fullDevicesControl
                // 0 and now checked gives 1.
                if(room.getDeviceCount() == 0 || room.getDevices () == null || room.getDevices().size() == 0) {
                    if(room.isChecked() ^  (room.getFullDevicesControl() == 1) ) {
                        rooms.add(generateRoomRequestItem(room.getRoomId(), room.isChecked() ? 1 : 0));
                    }
                }else if ( room.isChecked() && room.getFullDevicesControl() == 0){

                    // Room now checked while it lacked full control: operation 1 for the whole
                    // room.
                    rooms.add(generateRoomRequestItem(room.getRoomId(), 1));

                }else if ( room.getDevices() != null && room.getDevices().size() > 0){
                    // Otherwise, when no device is checked now but at least one had an owned value
                    // other than -1, the room gets operation 0.
                    if (getCheckCount(room.getDevices()) == 0 && getOriginalCheckCount(room.getDevices())  > 0){
                        rooms.add(generateRoomRequestItem(room.getRoomId(), 0));
                    }
                }


                // Device entries are collected for every room row, alongside any room entry; a
                // room without cached devices yields none.
                JSONArray items = generateDeviceRequestItem(room.getRoomId(), room.getDevices());
                if(items != null && items.size() > 0) {
                    devices.addAll(items);
                }

            }
        }

        roomList.addAll(rooms);
        deviceList.addAll(devices);


        return ret;
    }





    private JSONObject generateRoomRequestItem(String roomId, int operation){
        JSONObject object = new JSONObject();
        object.put("roomId", roomId);
        object.put("operation", operation);
        return object;
    }

    private JSONObject generateDeviceRequestItem(String roomId, String iotId, int operation){
        JSONObject object = new JSONObject();
        object.put("roomId", roomId);
        object.put("iotId", iotId);
        object.put("operation", operation);
        return object;
    }

    /**
     * Adds an entry only where a device's check differs from its owned value: checked with owned
     * -1 gives operation 1, and unchecked with owned other than -1 gives 0. Unchanged devices and
     * elements that are not Device are skipped.
     */
    private JSONArray generateDeviceRequestItem(String roomId, List<Object> items){

        JSONArray devices = new JSONArray();
        if(items == null || items.size() == 0)
            return devices;

        for(int i = 0, len = items.size(); i < len; i++){
            Object object = items.get(i);
            if(object instanceof  Device){
                Device device = (Device) object;
                if(device.isChecked() && device.getOwned() == -1) {
                    devices.add(generateDeviceRequestItem(roomId, device.getIotId(), 1));
                } else if(!device.isChecked() && device.getOwned() != -1){
                    devices.add(generateDeviceRequestItem(roomId, device.getIotId(), 0));
                }
            }
        }

        return devices;

    }
}
