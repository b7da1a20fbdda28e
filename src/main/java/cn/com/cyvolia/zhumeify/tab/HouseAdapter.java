/*
 * Backs a ListView of houses, one row per house showing its name. setDatas swaps in the caller's
 * list by reference and refreshes, and getView reuses recycled rows, filling tv_name from getItem.
 */
package cn.com.cyvolia.zhumeify.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import neat.home.assistant.my.R;
import neat.home.assistant.my.data.HouseList;

/**
 * The "my" tab's house rows: one name per house.
 */
public class HouseAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty, and setDatas never leaves it null, so getCount can call size without a check.
     */
    private List<HouseList.House> datas = new ArrayList<>();

    public HouseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<HouseList.House> list) {
        // A null list becomes a fresh empty one, which makes the view show no rows.
        datas = list == null ? new ArrayList<HouseList.House>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HouseList.House getItem(int position) {
        // A position outside the list gives null instead of throwing. getView reads name from the
        // result straight away, so it depends on the list asking only for positions below
        // getCount.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when setDatas changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse. A reused row just gets
        // its text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_house, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).name);
        return convertView;
    }
}
