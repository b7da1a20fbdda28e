/*
 * Shows a mixed list of rooms and devices with a checkbox on each row, for choosing what a house
 * member may access. getItemViewType picks a layout from each item's runtime class,
 * onCreateDefaultViewHolder builds the matching holder and attaches one shared click listener to
 * its checkbox, and onBindDefaultViewHolder paints the checked, open/closed and name state from
 * the item. A checkbox tap finds the row's holder through view tags, reads its adapter position
 * and passes position and item to the OnViewClick given to setListener. The adapter itself never
 * changes an item's checked state.
 */
package neat.home.assistant.my.house.config.memberpermission.fragment.device;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.data.Device;
import neat.home.assistant.my.data.HouseRoomList.HouseRoom;
import neat.home.assistant.my.utils.ImageLoader;

public class RoomAdapter extends BaseRvAdapter<Object> {
    RequestManager imgLoader;
    public static final int VIEW_TYPE_ROOM = 1;
    /**
     * Device rows use type 2, one above the room type.
     */
    public static final int VIEW_TYPE_DEVICE = VIEW_TYPE_ROOM + 1;
    /**
     * These initializers run after super(context) returns, so they rely on the base constructor
     * having set mContext; the same two drawable instances are shared by every row.
     */
    Drawable dUncheck = mContext.getResources().getDrawable(R.drawable.ic_my_unchecked);
    Drawable dChecked = mContext.getResources().getDrawable(R.drawable.ic_my_checked);
    /**
     * Flag icons for room rows, picked by HouseRoom.isOpened() during binding.
     */
    Drawable dClode, dOpen;

    public RoomAdapter(Context context, RequestManager imgLoader) {
        super(context);
        this.imgLoader = imgLoader;

        Resources res = mContext.getResources();
        dClode = res.getDrawable(R.drawable.ic_close);
        dOpen = res.getDrawable(R.drawable.ic_open);
        // Must run in the constructor so onClickListener exists before any holder is created,
        // because onCreateDefaultViewHolder attaches it to each checkbox.
        initListener();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-zero type from the base adapter is kept as is; only type 0 is resolved from the
        // item, and an item that is neither HouseRoom nor Device stays 0.
        int type = super.getItemViewType(position);
        if (type == 0) {
            Object data = getItem(position);
            if (data instanceof HouseRoom) {
                type = VIEW_TYPE_ROOM;
            } else if (data instanceof Device) {
                type = VIEW_TYPE_DEVICE;
            }
        }
        return type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ROOM) {
            View view = mInflater.inflate(R.layout.item_permission_room, viewGroup, false);
            RoomHolder holder = new RoomHolder(view);
            holder.ivCheckBox.setOnClickListener(onClickListener);
            return holder;
        } else if (viewType == VIEW_TYPE_DEVICE) {
            View view = mInflater.inflate(R.layout.item_permission_room_device, viewGroup, false);
            DeviceHolder holder = new DeviceHolder(view);
            holder.ivCheckBox.setOnClickListener(onClickListener);
            return holder;
        } else {
            View view = mInflater.inflate(R.layout.item_permission_room_device, viewGroup, false);
            return new DeviceHolder(view);
        }
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        if (data instanceof HouseRoom) {
            RoomHolder roomHolder = (RoomHolder) holder;
            HouseRoom room = (HouseRoom) data;

            // Holders are recycled, so both directions are handled: the first row hides its
            // divider and later rows show it; the visibility checks skip calls that would change
            // nothing.
            if (position == 0 && roomHolder.vDivider.getVisibility() == View.VISIBLE) {
                roomHolder.vDivider.setVisibility(View.GONE);
            } else if (position > 0 && roomHolder.vDivider.getVisibility() != View.VISIBLE) {
                roomHolder.vDivider.setVisibility(View.VISIBLE);
            }

            roomHolder.ivCheckBox.setImageDrawable(room.isChecked() ? dChecked : dUncheck);
            roomHolder.ivFlag.setImageDrawable(room.isOpened() ? dOpen : dClode);
            roomHolder.tvRoomName.setText(room.getRoomName());
        } else if (data instanceof Device) {
            DeviceHolder deviceHolder = (DeviceHolder) holder;
            Device device = (Device) data;

            // An empty or null nickname falls back to the product name, e.g. nickname "" and
            // product name "Plug" shows "Plug".
            deviceHolder.tvDeviceName.setText(TextUtils.isEmpty(device.getNickName()) ? device.getProductName() : device.getNickName());
            deviceHolder.ivCheckBox.setImageDrawable(device.isChecked() ? dChecked : dUncheck);

            ImageLoader.loadImage(imgLoader, deviceHolder.ivLogo, device.getCategoryImage(), R.drawable.default_device);
        }
    }

    private View.OnClickListener onClickListener;

    private void initListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is tagged on the item view, which is either the grandparent or the parent of the checkbox
                View parent = (View) v.getParent().getParent();
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) parent.getTag();
                // Falls back to the parent's tag when the grandparent carries none.
                if (holder == null) {
                    holder = (RecyclerView.ViewHolder) ((View) v.getParent()).getTag();
                }
                // The position is read at tap time, so the reported item matches the current list
                // even if rows moved since binding.
                int position = holder.getAdapterPosition();
                Object data = getItem(position);
                // With no listener set, checkbox taps are ignored.
                if (mListener != null) {
                    mListener.onClickCheck(position, data);
                }
            }
        };
    }

    /**
     * Room row views; ivFlag shows the open/closed icon and vDivider is toggled by position.
     */
    public static class RoomHolder extends RecyclerView.ViewHolder {
        TextView tvRoomName;
        View vDivider;
        ImageView ivFlag, ivCheckBox;

        RoomHolder(View itemView) {
            super(itemView);
            vDivider = itemView.findViewById(R.id.v_divider);
            ivFlag = itemView.findViewById(R.id.iv_open_flag);
            tvRoomName = itemView.findViewById(R.id.tv_room_name);
            ivCheckBox = itemView.findViewById(R.id.iv_checkbox);
        }
    }

    public static class DeviceHolder extends RecyclerView.ViewHolder {
        TextView tvDeviceName;
        ImageView ivLogo, ivCheckBox;

        DeviceHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            ivCheckBox = itemView.findViewById(R.id.iv_checkbox);
        }
    }

    private OnViewClick mListener;

    public void setListener(OnViewClick listener) {
        this.mListener = listener;
    }

    public interface OnViewClick {
        /**
         * Receives the tapped row's position and its HouseRoom or Device item; the receiver
         * decides how the checked state changes and which rows to refresh.
         */
        void onClickCheck(int position, Object data);
    }
}
