/* Stand-in for the OpenAccount SDK's SMS code box (the SDK cannot be had here): its send Button (id send) sits in a
   LinearLayout of its own; the screen holding the box decides what sending does. */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class SmsCodeInputBox extends InputBox {

    public SmsCodeInputBox(Context context, AttributeSet attrs) {
        super(context, attrs, InputType.TYPE_CLASS_NUMBER);
        LinearLayout sendBox = new LinearLayout(context);
        Button send = child(new Button(context), "send");
        send.setText("发送验证码");
        sendBox.addView(send);
        addView(sendBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
