/*
 * Implements the room list screen's view. initView builds a pull-to-refresh list with a divider,
 * an empty-state message and a RoomListAdapter, then starts the refresh spinner, and bindEvent
 * links long presses, pulls and the back button to the presenter. A long press hands the room to
 * the presenter, which may show a delete confirmation or a has-devices toast. Confirming calls
 * deleteRoom, and the presenter answers with removeRoom. New data comes in through refreshRooms,
 * and hideRefresh stops the spinner.
 */
package neat.home.assistant.my.house.config.roomlist;

import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.LinkAlertDialog;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;

import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.data.HouseRoomList;
import neat.home.assistant.my.decoration.SceneDivider;

public class RoomListView implements RoomListContract.View, BaseRvAdapter.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener, TopBar.OnLeftClickListener {
    RoomListContract.Presenter mPresenter;
    BaseActivity baseActivity;
    TopBar topBar;
    RefreshRecycleViewLayout recycleViewLayout;
    private RoomListAdapter mAdapter;

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (RoomListContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roomlist;
    }

    @Override
    public void initView(BaseActivity activity) {
        baseActivity = activity;
        topBar = activity.findViewById(R.id.topbar);
        recycleViewLayout = activity.findViewById(R.id.recycleview);
        recycleViewLayout.setLayoutManager(new LinearLayoutManager(activity));
        recycleViewLayout.addItemDecoration(new SceneDivider(activity.getResources().getDrawable(R.drawable.divider_left24)));
        recycleViewLayout.setEmptyView(R.layout.empty_view);
        // The empty-state text view is looked up inside recycleViewLayout after setEmptyView, not
        // on the activity.
        TextView tvEmpty = recycleViewLayout.findViewById(R.id.empty_view_text);
        tvEmpty.setText(R.string.hint_no_room);
        mAdapter = new RoomListAdapter(activity);
        recycleViewLayout.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recycleViewLayout.fullLoad();
        recycleViewLayout.updateEmptyView(false);
        // The spinner stays on until the presenter calls hideRefresh.
        recycleViewLayout.setRefreshing(true);
    }

    @Override
    public void bindEvent() {
        // Needs initView to have run first, because it uses mAdapter, recycleViewLayout and
        // topBar.
        mAdapter.setOnItemLongClickListener(this);
        recycleViewLayout.setOnRefreshListener(this);
        topBar.setOnLeftClickListener(this);
    }


    @Override
    public void onLongClick(int position, long itemId) {
        // The position comes from the adapter's long-click callback, and it travels to the
        // presenter together with the item read here.
        HouseRoomList.HouseRoom item = mAdapter.getItem(position);
        mPresenter.onLongClick(item, position);
    }

    @Override
    public void onRefresh() {
        // A pull reloads the whole list through the presenter.
        mPresenter.loadData();
    }

    @Override
    public void onLeftClick() {
        mPresenter.onNBackPress();
    }

    @Override
    public void hideRefresh() {
        recycleViewLayout.setRefreshing(false);
    }

    @Override
    public void refreshRooms(List<HouseRoomList.HouseRoom> list) {
        mAdapter.resetItem(list);
        recycleViewLayout.fullLoad();
    }

    @Override
    public void showDeleteDialog(HouseRoomList.HouseRoom item, final int position) {
        // A null item opens no dialog.
        if (item == null) return;
        // roomId and position are captured when the dialog opens, and the delete button later uses
        // these saved values.
        final String roomId = item.getRoomId();
        new LinkAlertDialog.Builder(baseActivity)
                .setTitle(baseActivity.getString(R.string.confirm_delete))
                .setMessage(item.getRoomName())
                .setNegativeButton(baseActivity.getString(R.string.cancel_my), new LinkAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LinkAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(baseActivity.getString(R.string.delete), new LinkAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LinkAlertDialog dialog) {
                        // The dialog closes before the presenter is asked to delete. The row
                        // itself goes only when the presenter calls removeRoom.
                        dialog.dismiss();
                        mPresenter.deleteRoom(roomId, position);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void removeRoom(final int position) {
        // Declares that item changes do not resize the RecyclerView itself, so removing a row does
        // not force a relayout of its size.
        recycleViewLayout.getTargetView().setHasFixedSize(true);
        // The removal is posted to the layout's message queue, so it runs after the current
        // callback returns rather than during it.
        recycleViewLayout.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.removeItem(position);
            }
        });
    }

    @Override
    public int getRoomCount() {
        // Returns 0 before initView has created the adapter.
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    public void showToastHasDevice() {
        LinkToast.makeText(baseActivity, baseActivity.getString(R.string.hint_not_delete_room_has_device), Toast.LENGTH_SHORT).show();
    }
}
