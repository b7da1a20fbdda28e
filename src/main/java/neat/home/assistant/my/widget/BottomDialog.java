/*
 * Wraps an AlertDialog showing a BottomDialogView inflated from a layout, pinned to the window
 * bottom on a transparent background. show, dismiss, click handling and view lookup all act on the
 * dialog and view the constructor built.
 */
package neat.home.assistant.my.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class BottomDialog {
    /**
     * Stays null when the context is null or the layout id is not positive, which makes every
     * public method do nothing.
     */
    private AlertDialog mDialog;
    private BottomDialogView mView;

    public BottomDialog(Context context, @LayoutRes int layoutRes) {
        if (context != null && layoutRes > 0) {
            mDialog = new AlertDialog.Builder(context).create();

            // The layout's root element must be a BottomDialogView, or this cast throws.
            mView = (BottomDialogView) (LayoutInflater.from(context).inflate(layoutRes, null));
            if (mView == null) return;
            mDialog.setView(mView);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // The transparent background lets the layout's own shape show instead of the
                // default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        if (mView != null && clickListener != null) {
            // Wrapping the listener closes the dialog right after the caller's handler runs for
            // any tapped button.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                    dismiss();
                }
            };
            mView.setOnClickListener(onClickListener);
        }
    }

    public <T extends View> T findViewById(@IdRes int id) {
        if (mView != null) {
            return mView.findViewById(id);
        }
        return null;
    }
}
