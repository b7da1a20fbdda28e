/*
 * Binds the two password boxes of ResetPasswordFillPasswordAct by finding them in a view tree and
 * storing them in the activity's fields, and clears those fields again in unbind.
 */
package cn.com.cyvolia.zhumeify.client.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.cyvolia.zhumeify.R;

import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;

/**
 * 重置密码：设置新密码
 */
public class ResetPasswordFillPasswordAct_ViewBinding implements Unbinder {
  private ResetPasswordFillPasswordAct target;

  @UiThread
  public ResetPasswordFillPasswordAct_ViewBinding(ResetPasswordFillPasswordAct target) {
    // Searches from the window's decor view, so both boxes must already be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordFillPasswordAct_ViewBinding(ResetPasswordFillPasswordAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a PasswordInputBox;
    // the quoted text names the field in that error.
    target.passwordInputBox = Utils.findRequiredViewAsType(source, R.id.password_input_box, "field 'passwordInputBox'", PasswordInputBox.class);
    target.passwordInputBox1 = Utils.findRequiredViewAsType(source, R.id.password_input_box_1, "field 'passwordInputBox1'", PasswordInputBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFillPasswordAct target = this.target;
    // Nulling target below makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordInputBox = null;
    target.passwordInputBox1 = null;
  }
}
