/*
 * Finds the rows in activity_house_config and sends each row tap, the top-bar back button and
 * pull-to-refresh to the activity. It also exposes setters that the activity calls after each
 * load. setPresenter must run before any event, since every handler goes through mPresenter.
 * initView must run before the update methods, which use the views it found.
 */
package neat.home.assistant.my.house.config;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.iot.homelink.si.component.TopBar;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.BasePresenter;
import neat.home.assistant.my.base.activity.BaseActivity;
import neat.home.assistant.my.widget.NItemView;

/**
 * Rows of the house configuration hub; a tap on a row goes to the presenter.
 */
public class HouseConfigView implements HouseConfigContract.View, View.OnClickListener {
    HouseConfigActivity mPresenter;
    TopBar topBar;
    SwipeRefreshLayout refreshLayout;
    NItemView nivName, nivAddress, nivCommunity, nivRoom, nivEquipment;
    View llTransfer;
    /**
     * Every id here needs a matching branch in onClick; an id with no branch gets the listener but
     * does nothing.
     */
    private static final int[] ROWS = {R.id.niv_name, R.id.niv_address, R.id.niv_community, R.id.niv_room, R.id.niv_equipment,
            R.id.niv_new_member, R.id.niv_permission, R.id.niv_share, R.id.niv_transfer_manager, R.id.niv_transfer_house};

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast means only HouseConfigActivity can act as presenter; any other presenter throws
        // ClassCastException.
        mPresenter = (HouseConfigActivity) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_house_config;
    }

    @Override
    public void initView(BaseActivity activity) {
        topBar = activity.findViewById(R.id.topbar);
        refreshLayout = activity.findViewById(R.id.refresh);
        nivName = activity.findViewById(R.id.niv_name);
        nivAddress = activity.findViewById(R.id.niv_address);
        nivCommunity = activity.findViewById(R.id.niv_community);
        nivRoom = activity.findViewById(R.id.niv_room);
        nivEquipment = activity.findViewById(R.id.niv_equipment);
        llTransfer = activity.findViewById(R.id.ll_transfer);
        for (int id : ROWS) {
            // Each id must exist in the layout, or findViewById returns null and setting the
            // listener fails.
            activity.findViewById(id).setOnClickListener(this);
        }
        // The spinner shows from the start and stays until a load's done() calls hideRefresh.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void bindEvent() {
        topBar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                mPresenter.onNBackPress();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the house, and hideRefresh stops the spinner when the answer
                // arrives.
                mPresenter.loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.niv_name) {
            mPresenter.toEditName();
        } else if (id == R.id.niv_address) {
            mPresenter.toEditAddress();
        } else if (id == R.id.niv_community) {
            mPresenter.toEditCommunity();
        } else if (id == R.id.niv_room) {
            mPresenter.toEditRoom();
        } else if (id == R.id.niv_equipment) {
            mPresenter.toEditEquipment();
        } else if (id == R.id.niv_new_member) {
            mPresenter.toNewMember();
        } else if (id == R.id.niv_permission) {
            mPresenter.toMemberPermission();
        } else if (id == R.id.niv_share) {
            mPresenter.toShare();
        } else if (id == R.id.niv_transfer_manager) {
            mPresenter.toTransferManager();
        } else if (id == R.id.niv_transfer_house) {
            mPresenter.toTransferHouse();
        }
    }

    @Override
    public void updateName(String name) {
        nivName.setContent(name);
    }

    @Override
    public void updateAddress(String address) {
        nivAddress.setContent(address);
    }

    @Override
    public void updateCommunity(String community) {
        nivCommunity.setContent(community);
    }

    @Override
    public void updateRoomNum(int num) {
        // Counts are shown as plain decimal text, so 3 becomes "3".
        nivRoom.setContent(String.valueOf(num));
    }

    @Override
    public void updateEquipmentNum(int num) {
        nivEquipment.setContent(String.valueOf(num));
    }

    @Override
    public void hideTransferView() {
        // GONE also frees the block's space in the layout.
        llTransfer.setVisibility(View.GONE);
    }

    @Override
    public void hideArrows() {
        // The room and device rows keep their arrows, since the activity opens those screens for
        // every role.
        nivName.hideArrow();
        nivAddress.hideArrow();
        nivCommunity.hideArrow();
    }

    @Override
    public void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
