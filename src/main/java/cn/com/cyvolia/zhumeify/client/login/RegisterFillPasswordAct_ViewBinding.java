/*
 * Connects RegisterFillPasswordAct's five view fields to views found by id and can clear them
 * again. The one-argument constructor searches the activity's decor view. Each lookup is required,
 * so a missing id or a view of the wrong type throws, and the quoted field name is given in the
 * error. unbind may run only once.
 */
package cn.com.cyvolia.zhumeify.client.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.cyvolia.zhumeify.R;

import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;

public class RegisterFillPasswordAct_ViewBinding implements Unbinder {
    private RegisterFillPasswordAct target;

    @UiThread
    public RegisterFillPasswordAct_ViewBinding(RegisterFillPasswordAct target) {
        // Uses the decor view as the search root, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterFillPasswordAct_ViewBinding(RegisterFillPasswordAct target, View source) {
        this.target = target;

        target.imageviewAccountBack = Utils.findRequiredViewAsType(source, R.id.imageview_account_back, "field 'imageviewAccountBack'", ImageView.class);
        target.passwordInputBox = Utils.findRequiredViewAsType(source, R.id.password_input_box, "field 'passwordInputBox'", PasswordInputBox.class);
        target.passwordInputBox1 = Utils.findRequiredViewAsType(source, R.id.password_input_box_1, "field 'passwordInputBox1'", PasswordInputBox.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is read and cleared before the fields are nulled, so a second unbind call finds
        // null and throws IllegalStateException rather than repeating quietly.
        RegisterFillPasswordAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageviewAccountBack = null;
        target.passwordInputBox = null;
        target.passwordInputBox1 = null;
        target.next = null;
        target.text = null;
    }
}
