/*
 * Binds each scene to a list row that shows its icon, name, description and a check mark. The
 * check mark mirrors the scene's enable flag. The base adapter supplies mContext, mInflater and
 * the item list. This class only creates and fills SceneHolder rows, and it loads icons through
 * the RequestManager the owner passes in.
 */
package neat.home.assistant.my.house.config.newmember.fragment.scene;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.home.iot.my.data.SceneList;
import com.bumptech.glide.RequestManager;

import neat.home.assistant.my.R;
import neat.home.assistant.my.base.rvadapter.BaseRvAdapter;
import neat.home.assistant.my.utils.ImageLoader;

public class SceneAdapter extends BaseRvAdapter<SceneList.Scene>{

    RequestManager imgLoader;

    /**
     * Field initializers run after super(ctx) returns, so these two lines rely on the base
     * constructor having set mContext. Every row shares one instance of each drawable.
     */
    Drawable dChecked = mContext.getResources().getDrawable(R.drawable.ic_my_checked);
    Drawable dUncheck = mContext.getResources().getDrawable(R.drawable.ic_my_unchecked);

    public SceneAdapter(Context ctx, RequestManager imgLoader) {
        super(ctx);
        this.imgLoader = imgLoader;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new SceneHolder(mInflater.inflate(R.layout.item_house_scene, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, SceneList.Scene item, int position) {
        // Only rows made by onCreateDefaultViewHolder are filled; any other holder type the base
        // adapter binds is left untouched.
        if ( holder instanceof SceneHolder) {
            SceneHolder sceneHolder = (SceneHolder)holder;

            ImageLoader.loadImage(imgLoader, sceneHolder.ivLogo, item.getIcon(), R.drawable.default_scene);

            sceneHolder.tvTitle.setText(item.getName());
            sceneHolder.tvIntro.setText(item.getDescription());

            // The comparison is by reference against the shared instances, so setImageDrawable
            // runs only when the row currently shows something else. For example, a recycled row
            // that was checked and now binds a disabled scene gets the unchecked drawable.
            Drawable current = sceneHolder.ivCheck.getDrawable();
            if ( item.isEnable() ) {
                if ( current != this.dChecked ) {
                    sceneHolder.ivCheck.setImageDrawable(this.dChecked);
                }
            } else {
                if ( current != this.dUncheck) {
                    sceneHolder.ivCheck.setImageDrawable(this.dUncheck);
                }
            }
        }

    }

    /**
     * Caches the four child views, looked up once per inflated row, so binding does no
     * findViewById calls.
     */
    public static class SceneHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvIntro;
        ImageView ivCheck;


        SceneHolder(View view) {
            super(view);

            ivLogo = view.findViewById(R.id.iv_logo);
            tvTitle = view.findViewById(R.id.tv_title);
            tvIntro = view.findViewById(R.id.tv_intro);
            ivCheck = view.findViewById(R.id.iv_checkbox);

        }
    }
}
