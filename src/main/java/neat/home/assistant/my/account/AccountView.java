/*
 * Shows the logout confirmation. exit() loads the option strings once, on first use, and shows a
 * bottom pop-up dialog. Tapping an item forwards to the presenter's exit(), and cancelling does
 * nothing.
 */
package neat.home.assistant.my.account;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import neat.home.assistant.my.R;
import neat.home.assistant.my.widget.bottomsheet.BottomPopUpDialog;

public class AccountView implements AccountContract.View {
    private String[] logoutArr;
    /**
     * Must be a FragmentActivity, because initExitDialog casts it to reach the support fragment
     * manager.
     */
    private Context mContext;
    private AccountContract.Presenter presenter;

    public AccountView(Context context, AccountContract.Presenter presenter) {
        this.mContext = context;
        this.presenter = presenter;
    }

    @Override
    public void exit() {
        initExitDialog();
    }

    private void initExitDialog() {
        if (this.logoutArr == null) {
            this.logoutArr = this.mContext.getResources().getStringArray(R.array.array_logout);
        }
        // Item 0 is colored gray and item 1 red. onDialogClick ignores the tapped text, so
        // choosing any item triggers the presenter's exit().
        new BottomPopUpDialog.Builder().setDialogData(this.logoutArr).setCallBackDismiss(true).setItemTextColor(0, R.color.text_gray).setItemTextColor(1, R.color.text_red).setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
            @Override
            public void onCancleClick() {
            }

            @Override
            public void onDialogClick(String text) {
                AccountView.this.presenter.exit();
            }
        }).show(((FragmentActivity) this.mContext).getSupportFragmentManager(), BottomPopUpDialog.class.getSimpleName());
    }
}
