/*
 * Binds house members into rows inflated from item_house_member. The base adapter supplies the
 * inflater and calls the create and bind hooks, and the holder keeps the row's views so binding
 * only sets text.
 */
package neat.home.assistant.my.house;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.data.HouseMemberList;

/**
 * Lists a house's members: name, role, and an image on the right that subclasses fill.
 */
public class MemberAdapter extends BaseRvAdapter<HouseMemberList.HouseMember> {
    public MemberAdapter(Context context, int type) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new MemberHolder(mInflater.inflate(R.layout.item_house_member, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, HouseMemberList.HouseMember data, int position) {
        // The cast holds because onCreateDefaultViewHolder only ever makes MemberHolder.
        MemberHolder memberHolder = (MemberHolder) holder;
        memberHolder.tvName.setText(data.memberName);
        // Role 1 shows the manager label; every other value, including 0, shows the member label.
        memberHolder.tvRole.setText(data.role == 1 ? R.string.house_manager : R.string.house_member);
    }

    public static class MemberHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvRole;
        /**
         * Public, unlike the text fields, because this adapter never sets it.
         */
        public ImageView ivRight;

        MemberHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRole = itemView.findViewById(R.id.tv_role);
            ivRight = itemView.findViewById(R.id.iv_right);
        }
    }
}
