/*
 * Connects ResetPasswordAct's five injected view fields to views found by id and can clear them
 * again. The one-argument constructor searches the activity's decor view. Each lookup is required,
 * so a missing id or a view of the wrong type throws, and the field's name is given in the error.
 * timerButton and registered are not handled here, because the activity sets them itself. unbind
 * may run only once.
 */
package cn.com.cyvolia.zhumeify.client.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.cyvolia.zhumeify.R;

import com.alibaba.sdk.android.openaccount.ui.widget.MobileInputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.SmsCodeInputBox;

public class ResetPasswordAct_ViewBinding implements Unbinder {
    private ResetPasswordAct target;

    @UiThread
    public ResetPasswordAct_ViewBinding(ResetPasswordAct target) {
        // The decor view is the search root, so this must run after the activity's content exists.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordAct_ViewBinding(ResetPasswordAct target, View source) {
        this.target = target;

        target.imageviewAccountBack = Utils.findRequiredViewAsType(source, R.id.imageview_account_back, "field 'imageviewAccountBack'", ImageView.class);
        target.mobileInputBox = Utils.findRequiredViewAsType(source, R.id.mobile_input_box, "field 'mobileInputBox'", MobileInputBoxWithClear.class);
        target.smsCodeInputBox = Utils.findRequiredViewAsType(source, R.id.sms_code_input_box, "field 'smsCodeInputBox'", SmsCodeInputBox.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is cleared before the fields, so calling unbind again finds null and throws
        // IllegalStateException.
        ResetPasswordAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageviewAccountBack = null;
        target.mobileInputBox = null;
        target.smsCodeInputBox = null;
        target.next = null;
        target.main = null;
    }
}
