/*
 * Renders a mixed list of rooms and devices, picking the layout from each item's class. It sends
 * checkbox taps to an OnViewClick listener along with the tapped row's adapter position and item.
 * Room rows show a checkbox, an open or closed flag and the room name; the divider is hidden on
 * the first row. Device rows show a checkbox, the nickname or else the product name, and an icon
 * loaded through ImageLoader.
 */
package neat.home.assistant.my.house.config.newmember.fragment.device;

import android.content.Context;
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
import neat.home.assistant.my.data.HouseRoomList;
import neat.home.assistant.my.utils.ImageLoader;

public class RoomAdapter extends BaseRvAdapter<Object> {

    public static final int VIEW_TYPE_ROOM = 0x01;
    public static final int VIEW_TYPE_DEVICE = 0x02;

    /**
     * These field initializers run after super(context) returns, so mContext is already set here.
     */
    Drawable dUncheck = mContext.getResources().getDrawable(R.drawable.ic_my_unchecked);
    Drawable dChecked = mContext.getResources().getDrawable(R.drawable.ic_my_checked);
    /**
     * Drawable shown in ivFlag for a room that is not opened; dOpen is shown for an opened room.
     */
    Drawable dClode;
    Drawable dOpen;
    RequestManager imgLoader;
    private View.OnClickListener onClickListener;
    private OnViewClick mListener;

    public RoomAdapter(Context context, RequestManager imgLoader) {
        super(context);
        this.imgLoader = imgLoader;
        dClode = mContext.getResources().getDrawable(R.drawable.ic_close);
        dOpen = mContext.getResources().getDrawable(R.drawable.ic_open);
        initListener();
    }

    private void initListener() {
        // One listener serves every checkbox. It expects a ViewHolder stored as the tag of the
        // checkbox's grandparent view, or else of its parent, because the nesting can differ
        // between the two row layouts.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) ((View)v.getParent().getParent()).getTag();
                if(holder == null){
                    holder = (RecyclerView.ViewHolder) ((View)v.getParent()).getTag();
                }
                // The adapter position reflects device rows inserted or removed since the row was
                // bound.
                int position = holder.getAdapterPosition();
                Object item = getItem(position);
                if(mListener != null){
                    mListener.onClickCheck(position, item);
                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // A nonzero type from the superclass is kept; only type 0 is resolved from the item's
        // class, and any other class stays 0.
        int viewType = super.getItemViewType(position);
        if (viewType == 0) {
            Object object = getItem(position);
            if (object instanceof HouseRoomList.HouseRoom) {
                viewType = VIEW_TYPE_ROOM;
            }else if (object instanceof Device) {
                viewType = VIEW_TYPE_DEVICE;
            }
        }
        return viewType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_ROOM){
            RoomHolder holder = new RoomHolder(mInflater.inflate(R.layout.item_permission_room, parent, false));
            holder.ivCheckBox.setOnClickListener(onClickListener);
            return holder;
        }else if(viewType == VIEW_TYPE_DEVICE){
            DeviceHolder holder = new DeviceHolder(mInflater.inflate(R.layout.item_permission_room_device, parent, false));
            holder.ivCheckBox.setOnClickListener(onClickListener);
            return holder;
        }
        // Type 0 falls back to the device layout, but without the checkbox listener.
        return new DeviceHolder(mInflater.inflate(R.layout.item_permission_room_device, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        if (item instanceof HouseRoomList.HouseRoom) {
            RoomHolder roomHolder = (RoomHolder)holder;
            HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom) item;
            // Holders are recycled between positions, so the divider is hidden at row 0 and shown
            // elsewhere, and it is only changed when its visibility differs.
            if(position == 0 && roomHolder.vDivider.getVisibility() == View.VISIBLE){
                roomHolder.vDivider.setVisibility(View.GONE);
            }else if(position > 0 && roomHolder.vDivider.getVisibility() != View.VISIBLE){
                roomHolder.vDivider.setVisibility(View.VISIBLE);
            }
            roomHolder.ivCheckBox.setImageDrawable(room.isChecked() ? dChecked : dUncheck);
            roomHolder.ivFlag.setImageDrawable(room.isOpened() ? dOpen : dClode);
            roomHolder.tvRoomName.setText(room.getRoomName());
        }else if(item instanceof Device){
            DeviceHolder deviceHolder = (DeviceHolder)holder;
            Device device = (Device)item;
            // Uses the nickname, falling back to the product name when the nickname is null or
            // empty.
            deviceHolder.tvDeviceName.setText(TextUtils.isEmpty(device.getNickName()) ? device.getProductName() : device.getNickName());
            deviceHolder.ivCheckBox.setImageDrawable(device.isChecked() ? dChecked : dUncheck);
            ImageLoader.loadImage(imgLoader, deviceHolder.ivLogo, device.getCategoryImage(), R.drawable.default_device);
        }
    }


    public static class RoomHolder extends RecyclerView.ViewHolder{
        TextView tvRoomName;
        ImageView ivCheckBox;
        ImageView ivFlag;
        View vDivider;
        RoomHolder(View itemView) {
            super(itemView);
            vDivider = itemView.findViewById(R.id.v_divider);
            ivFlag = itemView.findViewById(R.id.iv_open_flag);
            tvRoomName = itemView.findViewById(R.id.tv_room_name);
            ivCheckBox = itemView.findViewById(R.id.iv_checkbox);
        }
    }

    public static class DeviceHolder extends RecyclerView.ViewHolder{
        ImageView ivLogo;
        TextView tvDeviceName;
        ImageView ivCheckBox;
        DeviceHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            ivCheckBox = itemView.findViewById(R.id.iv_checkbox);
        }
    }

    /**
     * Receives checkbox taps; DeviceView passes them on to the presenter's onClickCheck.
     */
    public interface OnViewClick{
        void onClickCheck(int position, Object bean);
    }


    public void setListener(OnViewClick listener){
        this.mListener = listener;
    }
}
