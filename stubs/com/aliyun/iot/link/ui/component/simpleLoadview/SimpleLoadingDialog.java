// Stand-in for the Aliyun IoT UI kit's SimpleLoadingDialog (com.aliyun.iot.link.ui.component.simpleLoadview):
// a dialog with a spinner and a message.
package com.aliyun.iot.link.ui.component.simpleLoadview;

import android.app.Dialog;
import android.content.Context;

public class SimpleLoadingDialog extends Dialog {
    private final LinkSimpleLoadView loadView;

    public SimpleLoadingDialog(Context context) {
        super(context);
        loadView = new LinkSimpleLoadView(context, null);
        setContentView(loadView);
        setCanceledOnTouchOutside(false);
    }

    public void showLoading(String message) {
        loadView.showLoading(message);
        show();
    }
}
