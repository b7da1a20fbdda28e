/*
 * Backs a picker in which a new member is granted rooms or single devices of one house. loadData
 * fetches the house's rooms into the view. Clicking a room fetches its devices once, then toggles
 * the room open or closed, which inserts or removes device rows right below the room row. Check
 * state is kept consistent both ways: checking a room cascades to its devices, and toggling a
 * device rechecks or unchecks its room. getSelectDeviceIds collects the result, and
 * getFullSelectRoomIds returns room ids filled only by that call, so it must run first.
 */
package neat.home.assistant.my.house.config.newmember.fragment.device;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.cyvolia.zhumeify.fragment.BaseFragment;
import cn.com.cyvolia.zhumeify.fragment.BaseFragmentView;

import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.ArrayList;
import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.data.Device;
import neat.home.assistant.my.data.HouseRoomList;
import neat.home.assistant.my.utils.MainCallback;
import neat.home.assistant.my.data.DeviceList;
import com.alibaba.fastjson.JSON;
import cn.com.cyvolia.zhumeify.api.MyApi;

public class DeviceFragment extends BaseFragment implements DeviceContract.Presenter {

    /**
     * Bundle key under which newInstance stores the house id and initBundle reads it back.
     */
    private static final String ARG_HOUSE_ID = "param1";
    private static final String ARG_PARAM2 = "param2";

    DeviceContract.View mView;

    private String mHouseId;
    /**
     * Filled by getSelectDeviceIds and null until that method first runs.
     */
    ArrayList<String> fullSelectRoomIds;

    public static DeviceFragment newInstance(String houseId) {
        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HOUSE_ID, houseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBundle(Bundle bundle) {
        if (bundle != null) {
            mHouseId = bundle.getString(ARG_HOUSE_ID);
        }
    }

    @Override
    public BaseFragmentView setView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the view in mView, which every other method uses, so this must run before
        // loadData or any click arrives.
        return mView = new DeviceView(this, inflater, container, savedInstanceState, getImgLoader());
    }

    @Override
    public void loadData() {
        // Shows the spinner before the request; the done() override hides it again.
        mView.showRefresh();
        MyApi.getInstance().requestHouse("/living/home/member/room/query", new MainCallback(getContext()) {
            @Override
            protected void done() {
                mView.hideRefresh();
            }

            @Override
            protected void onData(String data) {
                // Replaces the whole list with freshly parsed rooms, so opened device rows and
                // earlier check states are discarded.
                mView.refreshRoomList(new ArrayList<Object>(JSON.parseObject(data, HouseRoomList.class).data));
            }
        }, "homeId", mHouseId);
    }

    @Override
    public void loadSubDatas(int position, HouseRoomList.HouseRoom room) {
        showWaitDialog();
        // The loading flag keeps onItemClick from starting a second fetch for the same room while
        // this one is outstanding.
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
                // Newly loaded devices take the room's check state, so a room checked before its
                // first expansion shows all of its devices checked.
                for (Device device : devices) {
                    device.setChecked(room.isChecked());
                }
                room.setDevices(new ArrayList<Object>(devices));
                // Re-enters onItemClick now that getDevices is non-null, so it takes the toggle
                // branch and opens the room.
                onItemClick(position, room);
            }
        }, "homeId", mHouseId, "roomId", room.getRoomId());
    }

    @Override
    public void onItemClick(int position, HouseRoomList.HouseRoom room) {
        if (room != null) {
            if (room.getDeviceCount() == 0) {
               LinkToast.makeText(getContext(), getString(R.string.hint_room_has_no_device), Toast.LENGTH_SHORT).show();
            } else if (room.getDevices() == null && !room.isLoading()) {
                loadSubDatas(position, room);
            } else {
                room.setOpened(!room.isOpened());
                mView.updateItem(position);
                if (room.isOpened()) {
                    mView.showSubItem(position, room.getDevices());
                } else {
                    mView.hideSubItem(position, room.getDevices());
                }
            }
        }
    }

    @Override
    public void onClickCheck(int position, Object item) {
        if (item instanceof Device) {
            Device device = (Device) item;
            device.setChecked(!device.isChecked());
            int roomPosition = getRoomIndex(position);
            HouseRoomList.HouseRoom room = mView.getItem(roomPosition);
            List<Object> deviceList = room.getDevices();
            int roomCheckCount = getCheckCount(deviceList);
            mView.updateItem(position);
            if (roomCheckCount > 0 && roomCheckCount == deviceList.size() && !room.isChecked()) {
                room.setChecked(true);
                mView.updateItem(roomPosition);
            } else if (roomCheckCount < deviceList.size() && room.isChecked()) {
                room.setChecked(false);
                mView.updateItem(roomPosition);
            }
        } else if (item instanceof HouseRoomList.HouseRoom) {
            HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom) item;
            if (room.getDeviceCount() == 0 || room.getDevices() == null || room.getDevices().size() == 0) {
                room.setChecked(!room.isChecked());
                mView.updateItem(position);
            } else {//click parentItem
                room.setChecked(!room.isChecked());
                if (room.isChecked()) {
                    setRoomDeviceChecked(room.getDevices());
                } else {
                    setRoomDeviceUnchecked(room.getDevices());
                }
                if (room.isOpened()) {
                    // An open room refreshes itself plus the device rows directly below it. For
                    // example, a room at 4 with 3 devices refreshes rows 4 through 7.
                    mView.updateItems(position, room.getDevices().size() + 1);
                } else {
                    mView.updateItem(position);
                }
            }
        }
    }

    private void setRoomDeviceChecked(List<Object> deviceList) {
        updateRoomDeviceState(deviceList, true);
    }

    private void setRoomDeviceUnchecked(List<Object> deviceList) {
        updateRoomDeviceState(deviceList, false);
    }

    /**
     * Casts every entry to Device; the lists passed in come from room.getDevices, which
     * loadSubDatas fills with Device objects only.
     */
    private void updateRoomDeviceState(List<Object> deviceList, boolean checked) {
        if (deviceList == null || deviceList.size() <= 0) {
            return;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = (Device) deviceList.get(i);
            device.setChecked(checked);
        }
    }

    /**
     * Device rows are inserted directly after their room, so the nearest room row above a device
     * is its parent. Returns -1 when no room row lies above.
     */
    private int getRoomIndex(int childIndex) {
        List items = mView.getDatas();
        int j = childIndex - 1;
        while (j >= 0) {
            if (!(items.get(j) instanceof HouseRoomList.HouseRoom)) {
                j--;
            } else {
                return j;
            }
        }
        return -1;
    }

    /**
     * Counts checked Device entries, skipping any other objects; a null list counts as 0.
     */
    private int getCheckCount(List<Object> deviceList) {
        if (deviceList == null) {
            return 0;
        }
        int checkCount = 0;
        for (int i = 0; i < deviceList.size(); i++) {
            Object item = deviceList.get(i);
            if (item instanceof Device) {
                Device device = (Device) item;
                if (device.isChecked()) {
                    checkCount++;
                }
            }
        }
        return checkCount;
    }

    /**
     * A checked room adds its room id to fullSelectRoomIds and none of its device ids. An
     * unchecked room adds the iotIds of its checked devices. Example: RoomA checked and RoomB
     * unchecked with d3 checked gives fullSelectRoomIds [RoomA id] and returns [d3 iotId]. Devices
     * of rooms never expanded are not loaded, so they cannot appear.
     */
    public ArrayList<String> getSelectDeviceIds() {
        List<Object> items = mView.getDatas();
        // The list is reused and cleared so that repeated calls do not accumulate ids.
        if (fullSelectRoomIds == null) {
            fullSelectRoomIds = new ArrayList<>();
        } else {
            fullSelectRoomIds.clear();
        }
        ArrayList<String> deviceIds = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            // Device rows in the flat list are skipped here; devices are read through their room
            // instead.
            if (item instanceof HouseRoomList.HouseRoom) {
                HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom) item;
                if (room.isChecked()) {
                    fullSelectRoomIds.add(room.getRoomId());
                } else {
                    List<Object> deviceList = room.getDevices();
                    if (deviceList != null && deviceList.size() > 0) {
                        for (int j = 0; j < deviceList.size(); j++) {
                            Object object = deviceList.get(j);
                            if (object instanceof Device) {
                                Device device = (Device) object;
                                if (device.isChecked()) {
                                    deviceIds.add(device.getIotId());
                                }
                            }
                        }
                    }
                }
            }
        }
        return deviceIds;
    }

    /**
     * Returns the room ids from the most recent getSelectDeviceIds call, or null if it has never
     * run.
     */
    public ArrayList<String> getFullSelectRoomIds(){
        return fullSelectRoomIds;
    }
}
