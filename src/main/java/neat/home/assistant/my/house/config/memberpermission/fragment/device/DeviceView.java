/*
 * Android view for the member device-permission list: one RecyclerView inside a pull-to-refresh
 * layout shows a flat list where a room row may be followed by its device rows. It forwards row
 * taps, check taps and pull-to-refresh to the presenter. It also carries out the presenter's
 * insert, remove and redraw requests on the adapter. initView must run before the list methods,
 * because it creates the adapter and looks up the RecyclerView.
 */
package neat.home.assistant.my.house.config.memberpermission.fragment.device;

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

public class DeviceView implements
        DeviceContract.View,
        BaseRvAdapter.OnItemClickListener,
        RoomAdapter.OnViewClick,
        SwipeRefreshLayout.OnRefreshListener {

    View mContentView;
    RefreshRecycleViewLayout refreshRecycleViewLayout;
    Context mCtx;
    RequestManager imgLoader;
    RoomAdapter mAdapter;
    DeviceContract.Presenter mPresenter;


    /**
     * Only inflates the layout; the widgets and the adapter are looked up and created later, in
     * initView.
     */
    public DeviceView(BaseFragment baseFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, RequestManager imgLoader) {
        mCtx = baseFragment.getContext();
        this.imgLoader = imgLoader;
        mContentView = inflater.inflate(R.layout.fragment_scene, container, false);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires a presenter that implements DeviceContract.Presenter; any other
        // presenter throws ClassCastException here.
        mPresenter = (DeviceContract.Presenter) presenter;
    }

    @Override
    public void initView() {
        refreshRecycleViewLayout = mContentView.findViewById(R.id.recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(mCtx);
        refreshRecycleViewLayout.setLayoutManager(manager);

        // Kept as a field so showSubItem and hideSubItem can switch fixed size and post their
        // adapter changes.
        recyclerView = refreshRecycleViewLayout.getTargetView();
        // Fixed size starts on and is switched by showSubItem and hideSubItem as rows are added or
        // removed. Change animations are turned off so the single-row redraws after check taps
        // don't cross-fade.
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new RoomAdapter(mCtx, imgLoader);
        refreshRecycleViewLayout.setEmptyView(R.layout.empty_view);
        TextView emptyText = refreshRecycleViewLayout.findViewById(R.id.empty_view_text);
        emptyText.setText(R.string.hint_no_room);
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
    public void refreshRoomList(List<Object> datas) {
        mAdapter.resetItem(datas);
        refreshRecycleViewLayout.fullLoad();
    }

    @Override
    public HouseRoomList.HouseRoom getItem(int position) {
        // Returns null for a device row or any other element that is not a room.
        Object item = mAdapter.getItem(position);
        if (item instanceof HouseRoomList.HouseRoom)
            return (HouseRoomList.HouseRoom) item;
        return null;
    }

    private RecyclerView recyclerView;

    /**
     * Inserts the room's devices right after its row. The insert is posted to the RecyclerView's
     * message queue, so it runs after the current event handling instead of inside it.
     */
    @Override
    public void showSubItem(final int position, final List<Object> datas) {
        recyclerView.setHasFixedSize(false);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.addItems(position+1, datas);
            }
        });
    }

    /**
     * Removes the device rows that showSubItem inserted, starting right after the room row. It
     * posts through the same queue, so an insert and a later remove run in the order they were
     * requested.
     */
    @Override
    public void hideSubItem(final int position, final List<Object> datas) {
        recyclerView.setHasFixedSize(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.removeItems(position+1, datas);
            }
        });
    }

    @Override
    public void showRefresh() {
        // The null check covers calls made before initView has looked up the refresh layout.
        if (refreshRecycleViewLayout != null && !refreshRecycleViewLayout.isRefreshing())
            refreshRecycleViewLayout.setRefreshing(true);

    }

    @Override
    public void hideRefresh() {
        if (refreshRecycleViewLayout != null && refreshRecycleViewLayout.isRefreshing())
            refreshRecycleViewLayout.setRefreshing(false);
    }

    @Override
    public void updateItem(int position) {
        mAdapter.updateItem(position);
    }

    @Override
    public void updateItems(int position, int count) {
        mAdapter.updateItems(position, count);
    }

    @Override
    public List getDatas() {
        return mAdapter.getItems();
    }


    /**
     * Only room rows are forwarded. A tap on a device row does nothing here; its checkbox reaches
     * the presenter through onClickCheck.
     */
    @Override
    public void onItemClick(int position, long l) {
        Object item = mAdapter.getItem(position);
        if(item instanceof HouseRoomList.HouseRoom) {
            mPresenter.onItemClick(position, (HouseRoomList.HouseRoom) item);
        }
    }

    @Override
    public void onClickCheck(int position, Object item) {
        mPresenter.onClickCheck(position, item);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadData();
    }
}
