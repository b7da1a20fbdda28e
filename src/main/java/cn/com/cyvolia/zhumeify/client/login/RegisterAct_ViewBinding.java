/*
 * Connects RegisterAct's @BindView fields and its @OnClick handler to the views in its window;
 * ButterKnife.bind locates this class from the activity's class name. The constructor looks up
 * each id, stores the view in the activity's field and routes clicks on the back and next views to
 * onViewClicked. unbind reverses all of it and may be called only once.
 */
package cn.com.cyvolia.zhumeify.client.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.cyvolia.zhumeify.R;

import com.alibaba.sdk.android.openaccount.ui.widget.MobileInputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.SmsCodeInputBox;

public class RegisterAct_ViewBinding implements Unbinder {
  private RegisterAct target;

  private View imageviewAccountBackView;

  private View nextView;

  @UiThread
  public RegisterAct_ViewBinding(RegisterAct target) {
    // Uses the window's decor view as the search root, so any id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAct_ViewBinding(final RegisterAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.imageview_account_back, "field 'imageviewAccountBack' and method 'onViewClicked'");
    target.imageviewAccountBack = Utils.castView(view, R.id.imageview_account_back, "field 'imageviewAccountBack'", ImageView.class);
    imageviewAccountBackView = view;
    // Clicks reach onViewClicked through ButterKnife's DebouncingOnClickListener, which filters
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mobileInputBox = Utils.findRequiredViewAsType(source, R.id.mobile_input_box, "field 'mobileInputBox'", MobileInputBoxWithClear.class);
    target.smsCodeInputBox = Utils.findRequiredViewAsType(source, R.id.sms_code_input_box, "field 'smsCodeInputBox'", SmsCodeInputBox.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAct target = this.target;
    // target is nulled first, so a second unbind fails with IllegalStateException instead of
    // clearing twice. Removing the listeners means the views keep no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageviewAccountBack = null;
    target.mobileInputBox = null;
    target.smsCodeInputBox = null;
    target.next = null;
    target.main = null;

    imageviewAccountBackView.setOnClickListener(null);
    imageviewAccountBackView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
