/*
 * Activity that doubles as the presenter for the screen where a house manager picks a new manager
 * from the member list. It reads `houseId` from the launch Uri and asks the house API once for
 * page 1 of up to 100 members. It strips role-1 entries and hands the rest to the view. Tapping a
 * row marks it checked in the shared adapter and opens a confirm sheet. Confirming posts the
 * transfer and closes the screen with `RESULT_OK`, while cancelling clears the check. `mView` is
 * created in `setView` and read by every presenter method, so those methods assume `setView` ran
 * first.
 */
package neat.home.assistant.my.house.config.transfermanager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.base.activity.BaseActivityView;
import neat.home.assistant.my.data.HouseMemberList;
import neat.home.assistant.my.utils.MainCallback;
import com.alibaba.fastjson.JSON;
import cn.com.cyvolia.zhumeify.api.MyApi;

public class TransferManagerActivity extends BaseActivity implements TransferManagerContract.Presenter {
    TransferManagerContract.View mView;
    /**
     * Stays null when the Uri is null or has no "houseId" parameter; `loadData` then makes no
     * request.
     */
    private String houseId;
    Handler mHandler;

    int mCurrentPageNo = 1;

    @Override
    public BaseActivityView setView() {
        return mView = new TransferManagerView(TransferManagerActivity.this);
    }

    @Override
    public void initData(Uri uri) {
        super.initData(uri);
        if (uri != null) {
            houseId = uri.getQueryParameter("houseId");
        }
        // Looper.getMainLooper() binds this handler to the UI thread, not the caller's thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadData() {
        super.loadData();
        // With no house id the spinner started in the view's `initView` must still be stopped, or
        // it would spin forever.
        if (TextUtils.isEmpty(houseId)) {
            mView.hideRefresh();
            return;
        }
        // Only page 1 with `pageSize` 100 is requested, so at most one page of members is ever
        // shown.
        MyApi.getInstance().requestHouse("/living/home/member/query", new MainCallback(this) {
            @Override
            protected void done() {
                mView.hideRefresh();
            }

            @Override
            protected void onData(String data) {
                // The parsed list is edited in place by `removeManager` before the view sees it.
                List<HouseMemberList.HouseMember> members = JSON.parseObject(data, HouseMemberList.class).data;
                removeManager(members);
                mView.refreshData(members);
                // Marks the list as fully loaded, because `loadMoreData` fetches nothing more.
                mView.hideLoadMore();
            }
        }, "homeId", houseId, "pageNo", 1, "pageSize", 100);
    }

    @Override
    public void loadMoreData() {
    }

    /**
     * `checkedIndex` is the row checked before this tap, or -1 for none. The new index must be
     * stored before the redraws, because binding compares each position with it. Example: rows 2
     * then 5 tapped; the index becomes 5, row 5 redraws checked, row 2 redraws unchecked.
     */
    @Override
    public void onItemClick(int position, HouseMemberList.HouseMember itemData, int checkedIndex) {
        mView.getAdapter().setCheckedIndex(position);
        mView.updateItemClick(position);
        mView.updateItemUnClick(checkedIndex);

        mView.showConfirmDialog(itemData.memberName, itemData.identityId);
    }

    /**
     * Runs when the confirm sheet is cancelled. It resets the selection to -1 and redraws the row
     * that was checked so its icon reverts.
     */
    @Override
    public void clearCheckState() {
        TransferMangerAdapter adapter = mView.getAdapter();

        int checkedIndex = adapter.getCheckedIndex();
        adapter.setCheckedIndex(-1);
        mView.updateItemUnClick(checkedIndex);
    }

    /**
     * The wait dialog shown here is hidden in the callback's `done` hook. On success the result
     * code lets the launching screen see that the transfer happened.
     */
    @Override
    public void confirmTransfer(String newIdentifyId) {
        showWaitDialog();
        MyApi.getInstance().requestHouse("/living/home/manager/transfer", new MainCallback(this) {
            @Override
            protected void done() {
                hideWaitDialog();
            }

            @Override
            protected void onData(String data) {
                setResult(RESULT_OK);
                finish();
            }
        }, "homeId", houseId, "identityId", newIdentifyId);
    }

    // Drops members whose role is 1 (the current manager) from the list
    private void removeManager(List<HouseMemberList.HouseMember> data) {
        // `Iterator.remove` lets entries be dropped while walking the list. Example: roles [0, 1,
        // 0] leave two members.
        Iterator<HouseMemberList.HouseMember> iterator = data.iterator();
        while (iterator.hasNext()) {
            HouseMemberList.HouseMember next = iterator.next();
            if (1 == next.role) {
                iterator.remove();
            }
        }
    }
}
