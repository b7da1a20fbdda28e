/*
 * ListView adapter that shows one row per RoomInfoBean, with the room name and its description
 * text. Rows are recycled through a ViewHolder kept in the view's tag. setDatas swaps the whole
 * list and redraws.
 */
package neat.home.assistant.my.house.config.qrcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.data.QrcodeBean;

public class InfoAdapter extends BaseAdapter {

    private List<QrcodeBean.ContentBean.RoomInfoBean> datas;
    private Context mContext;
    private LayoutInflater mInflater;

    public InfoAdapter(Context context) {
        datas = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list as it is. Unlike setDatas, a null here is not replaced and stays null
     * until setDatas is called, while getCount calls size() on it.
     */
    public InfoAdapter(Context context, List<QrcodeBean.ContentBean.RoomInfoBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.datas = datas;
    }

    public void setDatas(List<QrcodeBean.ContentBean.RoomInfoBean> list){
        // A null list becomes an empty one, so getCount and getItem never dereference null.
        if (list != null){
            datas = list;
        } else {
            datas = new ArrayList<>(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public QrcodeBean.ContentBean.RoomInfoBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an item across setDatas calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means a fresh row is inflated and its views cached in the tag;
        // otherwise the holder from the earlier inflate is reused.
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_transfer_house,null);
            holder.itemName = view.findViewById(R.id.item_name);
            holder.itemCount = view.findViewById(R.id.item_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        QrcodeBean.ContentBean.RoomInfoBean info = getItem(position);
        // The description goes into the item_count view; the QR screen fills it with a formatted
        // device or scene count.
        holder.itemCount.setText(info.getDescription());
        holder.itemName.setText(info.getRoomName());
        return view;
    }

    private class ViewHolder{
        public TextView itemName,itemCount;
    }
}
