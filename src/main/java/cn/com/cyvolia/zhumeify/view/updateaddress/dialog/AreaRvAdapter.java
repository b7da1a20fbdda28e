/*
 * Lists one level of Area nodes as rows of label plus check mark, marking the row whose label
 * equals preAreaVal.
 */
package cn.com.cyvolia.zhumeify.view.updateaddress.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import neat.home.assistant.my.R;

public class AreaRvAdapter extends neat.home.assistant.my.base.rvadapter.BaseRvAdapter<neat.home.assistant.my.data.Area> {

    /**
     * Label shown as checked; setting it does not redraw, so the dialog calls resetItem right
     * after.
     */
    String preAreaVal;
    private int leftMargin;

    public AreaRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new AreaHolder(mInflater.inflate(R.layout.item_area, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, neat.home.assistant.my.data.Area item, int position) {
        AreaHolder areaHolder = (AreaHolder) holder;

        areaHolder.tvName.setText(item.label);

        // Applied only when non-zero; the cast requires the name view to sit in a FrameLayout in
        // item_area.
        if (leftMargin != 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) areaHolder.tvName.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            areaHolder.tvName.setLayoutParams(layoutParams);
        }

        // Rows are recycled, so the mark is cleared as well as set; item labels must be non-null
        // for this equals call.
        boolean checked = item.label.equals(preAreaVal);
        if (checked && areaHolder.ivChecked.getVisibility() != View.VISIBLE) {
            areaHolder.ivChecked.setVisibility(View.VISIBLE);
        } else if (!checked && areaHolder.ivChecked.getVisibility() == View.VISIBLE) {
            areaHolder.ivChecked.setVisibility(View.INVISIBLE);
        }
    }

    public void setPreAreaVal(String areaVal) {
        this.preAreaVal = areaVal;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public static class AreaHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivChecked;

        AreaHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            ivChecked = itemView.findViewById(R.id.iv_checked);
        }
    }

}
