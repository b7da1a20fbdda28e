/*
 * Lists the scenes a house member may be given, one row per SceneOwn with icon, name, description
 * and a checkbox. The adapter only displays isChecked(); toggling and refreshing are handled by
 * SceneFragment and SceneView.
 */
package neat.home.assistant.my.house.config.memberpermission.fragment.scene;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.data.SceneOwnList;
import neat.home.assistant.my.utils.ImageLoader;

public class SceneAdapter extends BaseRvAdapter<SceneOwnList.SceneOwn> {
    RequestManager imgLoader;
    /**
     * One shared instance each, which lets onBindDefaultViewHolder compare the current drawable by
     * reference.
     */
    Drawable dUncheck = mContext.getResources().getDrawable(R.drawable.ic_my_unchecked);
    Drawable dChecked = mContext.getResources().getDrawable(R.drawable.ic_my_checked);

    public SceneAdapter(Context context, RequestManager imgLoader) {
        super(context);
        this.imgLoader = imgLoader;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_house_scene, parent, false);
        return new SceneHolder(view);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, SceneOwnList.SceneOwn data, int position) {
        // Every holder comes from onCreateDefaultViewHolder as a SceneHolder, so this check only
        // guards the cast.
        if (holder instanceof SceneHolder) {
            SceneHolder h = (SceneHolder) holder;
            h.tvTitle.setText(data.getName());
            h.tvIntro.setText(data.getDescription());

            ImageLoader.loadImage(imgLoader, h.ivLogo, data.getIcon(), R.drawable.default_scene);

            // Comparing by identity against the shared drawables skips setImageDrawable when a
            // recycled row already shows the right state; otherwise the state matching isChecked()
            // is assigned.
            Drawable drawable = h.ivCheck.getDrawable();
            if (data.isChecked() && drawable != dChecked) {
                h.ivCheck.setImageDrawable(dChecked);
            } else if (!data.isChecked() && drawable != dUncheck) {
                h.ivCheck.setImageDrawable(dUncheck);
            }
        }
    }

    public static class SceneHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvIntro;
        ImageView ivCheck;

        SceneHolder(View itemView) {
            super(itemView);

            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            ivCheck = itemView.findViewById(R.id.iv_checkbox);
        }
    }

}
