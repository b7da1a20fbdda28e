/* Stand-in for the OpenAccount SDK's input boxes (the SDK cannot be had here): a row of an icon (id left_icon) and
   an EditText (id input), built in code; a box tag in a layout has no children. */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

abstract class InputBox extends LinearLayout {
    private final EditText input;

    InputBox(Context context, AttributeSet attrs, int inputType) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(child(new ImageView(context), "left_icon"), new LayoutParams(dp(24), dp(24)));
        input = child(new EditText(context), "input");
        input.setInputType(inputType);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    <T extends View> T child(T view, String idName) {
        view.setId(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
        return view;
    }

    int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public EditText getEditText() {
        return input;
    }
}
