/* Stand-in for the OpenAccount SDK's password box (the SDK cannot be had here): its eye (id open_eye) shows or hides the password. */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PasswordInputBox extends InputBox {
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    public PasswordInputBox(Context context, AttributeSet attrs) {
        super(context, attrs, HIDDEN);
        ImageView eye = child(new ImageView(context), "open_eye");
        eye.setOnClickListener(v -> getEditText().setInputType(getEditText().getInputType() == HIDDEN ? SHOWN : HIDDEN));
        addView(eye, new LayoutParams(dp(24), dp(24)));
    }
}
