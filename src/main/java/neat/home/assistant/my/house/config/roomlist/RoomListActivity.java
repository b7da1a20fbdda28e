/*
 * Reads the house id from the uri and loads up to 100 rooms into the view. On a long press, a room
 * with devices only gets a toast, and an empty one goes to the view's delete dialog. deleteRoom
 * removes the row only after the cloud confirms.
 */
package neat.home.assistant.my.house.config.roomlist;

import android.net.Uri;

import cn.com.cyvolia.zhumeify.house.api.HouseApi;

import com.alibaba.fastjson.JSON;

import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.HouseRoomList;
import neat.home.assistant.my.utils.MainCallback;

/**
 * A house's rooms (hld://my_roomlist?houseId=); a long press deletes a room that has no devices.
 */
public class RoomListActivity extends BaseActivity implements RoomListContract.Presenter {
    RoomListContract.View mView;
    private String houseId;

    @Override
    public void initData(Uri uri) {
        if (uri != null) {
            houseId = uri.getQueryParameter("houseId");
        }
    }

    @Override
    public BaseActivityView setView() {
        return mView = new RoomListView();
    }

    @Override
    public void loadData() {
        HouseApi.getInstance().livingHomeRoomQuery(houseId, 1, 100, new MainCallback(this) {
            @Override
            protected void done() {
                // Stops the spinner on success and on failure alike.
                mView.hideRefresh();
            }

            @Override
            protected void onData(String data) {
                mView.refreshRooms(JSON.parseObject(data, HouseRoomList.class).data);
            }
        });
    }

    @Override
    public void onLongClick(HouseRoomList.HouseRoom item, int position) {
        if (item.getDeviceCount() > 0) {
            mView.showToastHasDevice();
        } else {
            mView.showDeleteDialog(item, position);
        }
    }

    @Override
    public void deleteRoom(String roomId, final int position) {
        HouseApi.getInstance().livingHomeRoomDelete(houseId, roomId, new MainCallback(this) {
            @Override
            protected void onData(String data) {
                // The position is the one captured at the long press, and the row goes only after
                // the server has agreed.
                mView.removeRoom(position);
                // RESULT_OK makes HouseConfigActivity reload the house, and with it the room
                // count, when this screen closes.
                setResult(RESULT_OK);
            }
        });
    }

    @Override
    public void onNBackPress() {
        finish();
    }
}
