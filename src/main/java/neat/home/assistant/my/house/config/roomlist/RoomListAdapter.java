/*
 * Binds house rooms to item_house_room rows in a RecyclerView, showing each room's name and its
 * device count filled into a localized template.
 */
package neat.home.assistant.my.house.config.roomlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.data.HouseRoomList;

public class RoomListAdapter extends BaseRvAdapter<HouseRoomList.HouseRoom> {
    String regCount;

    public RoomListAdapter(Context context) {
        super(context);
        // The reg_count_device template is read once here. Each bind formats it with the room's
        // device count, so it must hold one placeholder that fits that value.
        regCount = mContext.getResources().getString(R.string.reg_count_device);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new RoomListHolder(mInflater.inflate(R.layout.item_house_room, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, HouseRoomList.HouseRoom model, int position) {
        RoomListHolder roomHolder = (RoomListHolder) holder;
        roomHolder.tvName.setText(model.getRoomName());
        roomHolder.tvDeviceCount.setText(String.format(regCount, model.getDeviceCount()));
    }

    /**
     * Keeps the row's two text views so that binding does not search the layout again.
     */
    public static class RoomListHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        public TextView tvDeviceCount;

        RoomListHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDeviceCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
