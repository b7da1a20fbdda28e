/*
 * Shows a modal dialog with a title, a rich-text body whose links can be tapped, and two text
 * buttons, sized to 80% of the screen width. The constructor only stores the texts; the views are
 * inflated and filled in onCreate, so the texts take effect when the dialog is first created. Both
 * buttons share one listener class that checks the clicked view's id and forwards to the
 * ClickInterface given to setClickListener. Neither handler dismisses the dialog, so the callback
 * must do that if it is needed.
 */
package cn.com.cyvolia.zhumeify.client.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.cyvolia.zhumeify.R;

public class PrivacyDialog extends Dialog {
    Context context;
    String title;
    SpannableStringBuilder content;
    String confirmBtnText;
    String cancelBtnText;
    private ClickInterface clickInterface;

    private TextView btnNo;
    private TextView tvTltle;
    private TextView tvContent;
    private TextView btnYes;

    public PrivacyDialog(Context context, String title, SpannableStringBuilder content, String confirmBtnText, String cancelBtnText) {
        // The PrivacyDialog style resource sets the window theme; the arguments are only stored
        // here because the views do not exist until onCreate runs.
        super(context, R.style.PrivacyDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent, so the root's own layout params are not
        // applied, and the window width is set explicitly below.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null);
        setContentView(view);
        btnNo = view.findViewById(R.id.privacy_no);
        tvTltle = view.findViewById(R.id.privacy_title);
        tvContent = view.findViewById(R.id.privacy_content);
        btnYes = view.findViewById(R.id.privacy_yes);
        tvTltle.setText(title);
        // Without LinkMovementMethod, clickable spans inside content would show but ignore taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(content);
        btnYes.setText(confirmBtnText);
        btnNo.setText(cancelBtnText);
        // 左右两个按钮的点击事件
        btnNo.setOnClickListener(new ClickListener());
        btnYes.setOnClickListener(new ClickListener());
        //获得window窗口的属性
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为屏幕宽度的80%
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: on a screen 1080 pixels wide, 1080 * 0.8 = 864 pixels; the int cast drops any
        // fraction, so 1081 pixels gives 864 too.
        lp.width = (int) (dm.widthPixels * 0.8);
        //应用于window上面
        window.setAttributes(lp);
    }

    /**
     * The listener reads this field at click time, so it may be set before or after show; with no
     * listener set, clicks do nothing.
     */
    public void setClickListener(ClickInterface clickListener) {
        this.clickInterface = clickListener;
    }

    // 点击两个按钮的回调处理
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each button gets its own instance, and the id tells the two apart; a view with any
            // other id falls through the switch and does nothing.
            int id = v.getId();
            switch (id) {
                case R.id.privacy_no:
                    if (clickInterface != null) {
                        clickInterface.doCancel();
                    }
                    break;
                case R.id.privacy_yes:
                    if (clickInterface != null) {
                        clickInterface.doConfirm();
                    }
                    break;
            }
        }
    }

    // 点击两个按钮的回调接口
    public interface ClickInterface {
        /**
         * 取消
         */
        void doCancel();

        /**
         * 确定
         */
        void doConfirm();
    }
}
