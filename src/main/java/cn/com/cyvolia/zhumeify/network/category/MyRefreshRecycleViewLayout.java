package cn.com.cyvolia.zhumeify.network.category;

import android.content.Context;
import android.util.AttributeSet;

import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;

/**
 * The product list's pull-to-refresh list: the UI kit's RefreshRecycleViewLayout under this
 * package's name.
 */
public class MyRefreshRecycleViewLayout extends RefreshRecycleViewLayout {

    public interface OnLoadMoreListener extends RefreshRecycleViewLayout.OnLoadMoreListener {
    }

    public MyRefreshRecycleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
