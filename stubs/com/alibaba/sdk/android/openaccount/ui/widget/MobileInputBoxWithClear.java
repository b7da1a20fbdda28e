/* Stand-in for the OpenAccount SDK's mobile number box (the SDK cannot be had here). */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class MobileInputBoxWithClear extends InputBox {

    public MobileInputBoxWithClear(Context context, AttributeSet attrs) {
        super(context, attrs, InputType.TYPE_CLASS_PHONE);
    }

    public String getEditTextContent() {
        return getEditText().getText().toString();
    }
}
