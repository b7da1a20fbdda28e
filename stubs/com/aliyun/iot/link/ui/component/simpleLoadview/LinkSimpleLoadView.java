// Stand-in for the Aliyun IoT UI kit's LinkSimpleLoadView (com.aliyun.iot.link.ui.component.simpleLoadview):
// a spinner over a tip text, shown by showLoading and hidden by hide.
package com.aliyun.iot.link.ui.component.simpleLoadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LinkSimpleLoadView extends LinearLayout {
    private final TextView tipView;

    public LinkSimpleLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        tipView = new TextView(context);
        addView(tipView);
    }

    /** The stand-in keeps spinner and tip centred, so the locations are accepted and not used. */
    public void setLoadViewLoacation(float location) {
    }

    public void setTipViewLoacation(float location) {
    }

    public void showLoading(String tip) {
        tipView.setText(tip);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
