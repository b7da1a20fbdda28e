/*
 * Member list adapter with a single-selection mark. Each row's right icon is resized to a 24dp
 * square when created. When bound, it shows a checked or unchecked drawable depending on whether
 * the row's position equals `checkedIndex`. `setCheckedIndex` changes only the stored index, so
 * callers must redraw the old and new rows themselves, as the presenter does.
 */
package neat.home.assistant.my.house.config.transfermanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import neat.home.assistant.my.R;
import neat.home.assistant.my.data.HouseMemberList;
import neat.home.assistant.my.house.MemberAdapter;
import neat.home.assistant.my.utils.SizeUtils;

public class TransferMangerAdapter extends MemberAdapter {
    /**
     * Field initializers run after the superclass constructor returns, so `mContext` must already
     * be set by `MemberAdapter`'s constructor.
     */
    int checkBoxWidth = SizeUtils.dp2px(mContext, 24);
    /**
     * -1 means nothing is checked, since no position equals it.
     */
    int checkedIndex = -1;
    /**
     * One shared instance of each drawable serves every row; the identity check in binding relies
     * on that.
     */
    Drawable dChecked = mContext.getResources().getDrawable(R.drawable.ic_my_checked);
    Drawable dUncheck = mContext.getResources().getDrawable(R.drawable.ic_my_unchecked);

    public TransferMangerAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = super.onCreateDefaultViewHolder(parent, viewType);

        // Only member holders get the resize; any other holder type is returned unchanged.
        if(viewHolder instanceof MemberAdapter.MemberHolder) {
            MemberAdapter.MemberHolder memberHolder = (MemberAdapter.MemberHolder) viewHolder;

            ViewGroup.LayoutParams layoutParams = memberHolder.ivRight.getLayoutParams();
            // Width and height are both set to the same 24dp value.
            layoutParams.width = layoutParams.height = checkBoxWidth;
            memberHolder.ivRight.setLayoutParams(layoutParams);
        }

        return viewHolder;
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, HouseMemberList.HouseMember data, int position) {
        super.onBindDefaultViewHolder(holder, data, position);

        MemberAdapter.MemberHolder memberHolder = (MemberAdapter.MemberHolder) holder;
        if(position == checkedIndex) {

            memberHolder.ivRight.setImageDrawable(
                    dChecked
            );
        } else {

            // Reference comparison skips setting `dUncheck` again when the row already shows that
            // same shared instance.
            if(memberHolder.ivRight.getDrawable() != dUncheck) {

                memberHolder.ivRight.setImageDrawable(
                        dUncheck
                );
            }
        }
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }
}
