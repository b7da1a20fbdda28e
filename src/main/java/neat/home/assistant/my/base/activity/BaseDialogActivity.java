/*
 * FragmentActivity base that gives subclasses a main-thread Handler and one reusable loading
 * dialog. Every showWaitDialog overload ends in the String version. That version builds the
 * SimpleLoadingDialog on first use and reuses it afterwards. hideWaitDialog dismisses the dialog
 * and drops it, so the next show builds a fresh one.
 */
package neat.home.assistant.my.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.link.ui.component.simpleLoadview.SimpleLoadingDialog;

import neat.home.assistant.my.R;

public class BaseDialogActivity extends FragmentActivity implements IDialogControl {
    protected Handler mHandler;
    private SimpleLoadingDialog waitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Bound to the main looper so posted work runs on the UI thread; it is assigned before
        // super.onCreate so it is already set during that call.
        this.mHandler = new Handler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog showWaitDialog(int message) {
        return showWaitDialog(getString(message));
    }

    @Override
    public Dialog showWaitDialog() {
        return showWaitDialog(getString(R.string.loading));
    }

    @Override
    public Dialog showWaitDialog(String message) {
        if (this.waitDialog == null) {
            this.waitDialog = new SimpleLoadingDialog(this);
        }
        this.waitDialog.showLoading(message);
        return this.waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        SimpleLoadingDialog simpleLoadingDialog = this.waitDialog;
        // Only a showing dialog is dismissed and dropped; one that is not showing stays cached for
        // reuse. If dismiss throws, the trace is printed and the field keeps the old dialog.
        if (simpleLoadingDialog != null && simpleLoadingDialog.isShowing()) {
            try {
                this.waitDialog.dismiss();
                this.waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
