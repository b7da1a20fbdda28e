/*
 * Builds and drives the member list UI for the transfer-manager screen. `initView` sets up the
 * refreshable recycler, the empty-state text and the adapter, then starts the refresh spinner.
 * `bindEvent` routes pull-to-refresh, load-more and row taps to the presenter; it uses `mAdapter`,
 * so it must run after `initView`. The confirm sheet calls back `confirmTransfer` or
 * `clearCheckState`, which is how a selection is either acted on or undone. `mPresenter` must be
 * set through `setPresenter` before any listener fires.
 */
package neat.home.assistant.my.house.config.transfermanager;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;

import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.data.HouseMemberList;
import neat.home.assistant.my.decoration.SceneDivider;
import neat.home.assistant.my.utils.SizeUtils;
import neat.home.assistant.my.widget.bottomsheet.BottomPopUpDialog;

public class TransferManagerView implements TransferManagerContract.View {
    BaseActivity baseActivity;
    TransferManagerContract.Presenter mPresenter;
    RefreshRecycleViewLayout recycleViewLayout;
    LinearLayoutManager layoutManager;
    TransferMangerAdapter mAdapter;
    /**
     * Format string read once here; `showConfirmDialog` fills it with the chosen member's name.
     */
    String regAlert;
    /**
     * Loaded on first use and reused. Only element 0 is overwritten for each dialog; the other
     * entries keep their resource text.
     */
    private String[] dialogInfoArray;

    public TransferManagerView(BaseActivity activity){
        this.baseActivity = activity;
        regAlert = baseActivity.getResources().
                getString(R.string.reg_transfer_manager);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.mPresenter = (TransferManagerContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfet_manager;
    }

    @Override
    public void initView(BaseActivity baseActivity) {
        recycleViewLayout = baseActivity.findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(baseActivity);
        recycleViewLayout.setLayoutManager(layoutManager);
        SceneDivider dividerItemDecoration = new SceneDivider(baseActivity.getResources().getDrawable(R.drawable.divider_left24));
        recycleViewLayout.addItemDecoration(dividerItemDecoration);
        ((SimpleItemAnimator) recycleViewLayout.getTargetView().getItemAnimator()).setSupportsChangeAnimations(false);

        // Empty-state view with its own text, shown when no members remain after filtering.
        recycleViewLayout.setEmptyView(R.layout.empty_view);
        TextView emptyText = recycleViewLayout.findViewById(R.id.empty_view_text);
        emptyText.setText(R.string.hint_no_member);
        // Adds 20dp above the first row.
        recycleViewLayout.getTargetView().setPadding(0, SizeUtils.dp2px(baseActivity, 20), 0, 0);

        mAdapter = new TransferMangerAdapter(baseActivity);
        recycleViewLayout.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        recycleViewLayout.updateEmptyView(false);

        // The spinner stays on until `hideRefresh` or `refreshData` stops it.
        recycleViewLayout.setRefreshing(true);
    }

    @Override
    public void bindEvent() {
        recycleViewLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadData();
            }
        });
        recycleViewLayout.setOnLoadMoreListener(new RefreshRecycleViewLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMoreData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                // Passes the adapter's current checked index, read before the presenter changes
                // it.
                HouseMemberList.HouseMember itemData = mAdapter.getItem(position);
                mPresenter.onItemClick(position, itemData, mAdapter.getCheckedIndex());
            }
        });
    }

    @Override
    public void refreshData(List<HouseMemberList.HouseMember> data) {
        // Also stops the spinner here, so a refresh ends even if only this method is reached.
        hideRefresh();
        // Replaces the whole list, unlike `loadMoreData`, which appends.
        mAdapter.resetItem(data);
    }

    @Override
    public void loadMoreData(List<HouseMemberList.HouseMember> data) {
        mAdapter.addAll(data);
    }

    @Override
    public void hideRefresh() {
        recycleViewLayout.setRefreshing(false);
    }

    @Override
    public void hideLoadMore() {
        recycleViewLayout.fullLoad();
    }

    /**
     * Both update methods only rebind one row. Whether it draws checked comes from the adapter's
     * `checkedIndex`, not from which method was called.
     */
    @Override
    public void updateItemClick(int index) {
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void updateItemUnClick(int index) {
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void showConfirmDialog(String userName, final String newIdentityId) {

        if(dialogInfoArray == null) {
            dialogInfoArray = baseActivity.getResources().getStringArray(R.array.array_simple_confirm);
        }
        // `String.format` inserts the name. The replace turns each literal backslash-n pair from
        // the resource into a real line break, so "a\\nb" becomes two lines.
        dialogInfoArray[0] = String.format(regAlert, userName).replace("\\n", "\n");

        // Entry 0 is the gray prompt and entry 1 the red action. The clicked title is ignored; any
        // item click confirms the transfer.
        new BottomPopUpDialog.Builder()
                .setDialogData(dialogInfoArray)
                .setCallBackDismiss(true)
                .setItemTextColor(0, R.color.text_gray)
                .setItemTextColor(1, R.color.text_red)
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @Override
                    public void onDialogClick(String title) {
                        mPresenter.confirmTransfer(newIdentityId);
                    }

                    @Override
                    public void onCancleClick() {
                        // Cancelling undoes the check so the row does not stay selected with no
                        // dialog open.
                        mPresenter.clearCheckState();
                    }
                })
                .show(baseActivity.getSupportFragmentManager(), BottomPopUpDialog.class.getSimpleName());
    }


    @Override
    public TransferMangerAdapter getAdapter() {
        return mAdapter;
    }
}
