/*
 * Implements the device list view. It builds a refreshable recycler list with a divider, a
 * floating room-header decoration and an empty-state message, then forwards pull-to-refresh,
 * load-more and change-button taps to the presenter. setPresenter and initView must run before
 * bindEvent and the update methods, which use the presenter, adapter and layout created there. The
 * list starts out refreshing, and hideRefresh ends that once data arrives.
 */
package neat.home.assistant.my.house.config.devicelist;

import android.util.SparseArray;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.bumptech.glide.RequestManager;

import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.data.Device;
import neat.home.assistant.my.decoration.SceneDivider;
import neat.home.assistant.my.house.config.devicelist.itemDecoration.FloatingBarItemDecoration;

public class DeviceListView implements DeviceListContract.View, DeviceListAdapter.OnViewClick
        , SwipeRefreshLayout.OnRefreshListener, RefreshRecycleViewLayout.OnLoadMoreListener {

    RefreshRecycleViewLayout recycleViewLayout;
    DeviceListContract.Presenter mPresenter;
    BaseActivity baseActivity;
    private DeviceListAdapter mAdapter;
    private FloatingBarItemDecoration floatingItemDecoration;
    RequestManager imgLoader;

    public DeviceListView(RequestManager imgLoader) {
        this.imgLoader = imgLoader;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (DeviceListContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_device_list;
    }

    @Override
    public void initView(BaseActivity activity) {
        baseActivity = activity;
        floatingItemDecoration = new FloatingBarItemDecoration(activity);

        recycleViewLayout = activity.findViewById(R.id.recycleview_view);
        recycleViewLayout.setLayoutManager(new LinearLayoutManager(activity));
        SceneDivider spaceBetweenDividerItemDecoration = new SceneDivider(activity.getResources()
                .getDrawable(R.drawable.divider_left24));
        recycleViewLayout.addItemDecoration(spaceBetweenDividerItemDecoration);
        // The floating decoration draws room headers at the positions it later receives through
        // setFloatingData.
        recycleViewLayout.addItemDecoration(floatingItemDecoration);
        recycleViewLayout.setEmptyView(R.layout.empty_view);
        TextView emptyTv = recycleViewLayout.findViewById(R.id.empty_view_text);
        emptyTv.setText(R.string.hint_no_device);

        mAdapter = new DeviceListAdapter(activity, imgLoader);
        recycleViewLayout.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // This is the same call that hideLoadMore makes, so the list starts with load-more off.
        recycleViewLayout.fullLoad();
        recycleViewLayout.updateEmptyView(false);
        // The spinner shows until the presenter's first response, or failure, calls hideRefresh.
        showRefresh();
    }

    @Override
    public void bindEvent() {
        mAdapter.setListener(this);
        recycleViewLayout.setOnRefreshListener(this);
        recycleViewLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onClickChange(Device data) {
        if (null != data) {
            mPresenter.toReplace(data);
        }

    }

    @Override
    public void showRefresh() {
        // The checks make repeat calls, and calls before initView, do nothing.
        if (null != recycleViewLayout && !recycleViewLayout.isRefreshing()) {
            recycleViewLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefresh() {
        if (null != recycleViewLayout && recycleViewLayout.isRefreshing()) {
            recycleViewLayout.setRefreshing(false);
        }
    }

    @Override
    public void hideLoadMore() {
        // Unlike the refresh methods, this has no null check, so initView must have run.
        recycleViewLayout.fullLoad();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page one, which replaces every row.
        mPresenter.loadData();
    }

    @Override
    public void refreshDevices(List<Device> list) {
        mAdapter.resetItem(list);
    }

    @Override
    public void loadMoreDevices(List<Device> list) {
        mAdapter.addAll(list);
    }

    @Override
    public void updateFloatingView(SparseArray<String> data) {
        floatingItemDecoration.setFloatingData(data);
        // Redraws the list so the decoration uses the new header positions without rebinding any
        // rows.
        recycleViewLayout.getTargetView().invalidate();
    }

    @Override
    public int getDataSize() {
        // Returns 0 before initView has created the adapter.
        return null == mAdapter ? 0 : mAdapter.getCount();
    }

    @Override
    public String getPreItemRoomId() {
        // The presenter compares this room id with the first device of a new page to decide
        // whether that page needs a header at its start.
        Device preData = mAdapter.getItem(mAdapter.getCount() - 1);
        return null == preData ? null : preData.getRoomInfo().getSpaceId();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMoreData();
    }
}
