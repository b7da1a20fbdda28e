/*
 * Shows the room list in a pull-to-refresh RecyclerView backed by RoomAdapter, whose items are a
 * flat List<Object> of rooms and device rows. It forwards row clicks, checkbox taps and refresh
 * gestures to the presenter. It applies the presenter's requests to refresh, insert or remove
 * rows. initView creates mAdapter, so it must run before bindEvent or any list method.
 */
package neat.home.assistant.my.house.config.newmember.fragment.device;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.cyvolia.zhumeify.fragment.BaseFragment;

import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.bumptech.glide.RequestManager;

import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.data.HouseRoomList;

public class DeviceView implements DeviceContract.View, BaseRvAdapter.OnItemClickListener, RoomAdapter.OnViewClick, SwipeRefreshLayout.OnRefreshListener {
    DeviceContract.Presenter mPresenter;
    Context mCtx;
    RequestManager imgLoader;

    View mContentView;
    RefreshRecycleViewLayout refreshRecycleViewLayout;
    private RecyclerView recyclerView;
    RoomAdapter mAdapter;


    /**
     * Only inflates the layout; finding views and building the adapter wait for initView.
     */
    public DeviceView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, RequestManager imgLoader) {
        mCtx = fragment.getContext();
        this.imgLoader = imgLoader;
        mContentView = inflater.inflate(R.layout.fragment_scene, container, false);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires the presenter to implement DeviceContract.Presenter, otherwise a
        // ClassCastException is thrown.
        mPresenter = (DeviceContract.Presenter) presenter;
    }

    @Override
    public void initView() {
        refreshRecycleViewLayout = mContentView.findViewById(R.id.recycleview);
        refreshRecycleViewLayout.setLayoutManager(new LinearLayoutManager(mCtx));
        recyclerView = refreshRecycleViewLayout.getTargetView();
        // Fixed size stays on while rooms are closed; showSubItem turns it off and hideSubItem
        // turns it back on. The next line turns change animations off so that check toggles rebind
        // rows in place without a cross-fade.
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new RoomAdapter(mCtx, imgLoader);

        refreshRecycleViewLayout.setEmptyView(R.layout.empty_view);
        TextView textView = refreshRecycleViewLayout.findViewById(R.id.empty_view_text);
        // Text shown by the empty view when the list has no rooms.
        textView.setText(R.string.hint_no_room);

        refreshRecycleViewLayout.setAdapter(mAdapter);
        refreshRecycleViewLayout.fullLoad();
        mAdapter.notifyDataSetChanged();
        refreshRecycleViewLayout.updateEmptyView(false);
    }

    @Override
    public void bindEvent() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setListener(this);
        refreshRecycleViewLayout.setOnRefreshListener(this);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void refreshRoomList(List<Object> source) {
        // Replaces every adapter item with the given list, dropping any inserted device rows.
        mAdapter.resetItem(source);
        refreshRecycleViewLayout.fullLoad();
    }

    @Override
    public HouseRoomList.HouseRoom getItem(int position) {
        // Returns null for device rows, so callers need the position of a room row.
        Object object = mAdapter.getItem(position);
        if(object instanceof  HouseRoomList.HouseRoom){
            return (HouseRoomList.HouseRoom) object;
        }
        return null;
    }

    @Override
    public void showSubItem(int position, List<Object> source) {
        recyclerView.setHasFixedSize(false);
        // The insertion is posted to run after the current click handling finishes. Device rows go
        // in right after the room, starting at position + 1.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.addItems(position + 1, source);
            }
        });
    }

    @Override
    public void hideSubItem(int position, List<Object> source) {
        recyclerView.setHasFixedSize(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Removes the same device rows, starting just after the room row.
                mAdapter.removeItems(position + 1, source);
            }
        });
    }

    @Override
    public void showRefresh() {
        // Skips the call when the indicator is already showing, for example during a
        // pull-to-refresh gesture.
        if(!refreshRecycleViewLayout.isRefreshing()){
            refreshRecycleViewLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefresh() {
        refreshRecycleViewLayout.setRefreshing(false);
    }

    @Override
    public void updateItem(int postion) {
        mAdapter.updateItem(postion);
    }
    @Override
    public void updateItems(int postion, int size) {
        mAdapter.updateItems(postion, size);
    }

    @Override
    public List getDatas() {
        return mAdapter.getItems();
    }

    @Override
    public void onItemClick(int position, long itemId) {
        Object item = mAdapter.getItem(position);
        // Only room rows react to whole-row clicks; device rows change only through their
        // checkbox.
        if (item instanceof HouseRoomList.HouseRoom) {
            HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom) item;
            mPresenter.onItemClick(position, room);
        }
    }

    @Override
    public void onClickCheck(int position, Object bean) {
       mPresenter.onClickCheck(position, bean);
    }

    @Override
    public void onRefresh() {
         // Pull-to-refresh reloads the whole room list, which discards opened rows and check
         // states.
         mPresenter.loadData();
    }
}
