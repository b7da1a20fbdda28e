/*
 * Renders each Device as a row showing a category image and a name, and passes taps on the row's
 * change button to one registered OnViewClick listener. A single shared click listener is attached
 * to every holder's change view. It finds the device by going from the clicked view to its parent,
 * reading the DeviceHolder from that parent's tag, and looking up the item at the holder's adapter
 * position.
 */
package neat.home.assistant.my.house.config.devicelist;

import android.content.Context;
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
import neat.home.assistant.my.utils.ImageLoader;

public class DeviceListAdapter extends BaseRvAdapter<Device> {
    interface OnViewClick {
        void onClickChange(Device device);
    }

    private View.OnClickListener onClickListener;
    private OnViewClick mListener;
    private RequestManager imgLoader;

    public DeviceListAdapter(Context context, RequestManager imgLoader) {
        super(context);
        this.imgLoader = imgLoader;
        initListener();
    }

    private void initListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_change) {
                    // Clicks made before setListener is called are dropped.
                    if (null != mListener) {
                        mListener.onClickChange(getItemByView(v));
                    }
                }
            }
        };
    }

    /**
     * Expects the clicked view's direct parent to carry its DeviceHolder as tag;
     * getAdapterPosition gives the holder's current position rather than the one it was bound at.
     */
    private Device getItemByView(View view) {
        View holderView = (View) view.getParent();
        DeviceHolder holder = (DeviceHolder) holderView.getTag();
        return getItem(holder.getAdapterPosition());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_house_device, parent, false);
        DeviceHolder holder = new DeviceHolder(itemView);
        // Only the change view gets a listener; the row itself does not react to taps.
        holder.tvChange.setOnClickListener(onClickListener);
        return holder;
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Device data, int position) {
        if (holder instanceof DeviceHolder) {
            DeviceHolder deviceHolder = (DeviceHolder) holder;
            ImageLoader.loadImage(imgLoader, deviceHolder.ivLogo, data.getCategoryImage(), R.drawable.default_device);
            // The nickname is shown when set; a null or empty nickname falls back to the product
            // name.
            deviceHolder.tvName.setText(TextUtils.isEmpty(data.getNickName()) ? data.getProductName() : data.getNickName());
        }
    }

    public void setListener(OnViewClick listener) {
        this.mListener = listener;
    }

    /**
     * Holds the row's three child views, looked up once when the row is inflated.
     */
    public static class DeviceHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;
        public TextView tvChange;

        DeviceHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvName = itemView.findViewById(R.id.tv_device_name);
            tvChange = itemView.findViewById(R.id.tv_change);
        }
    }
}
