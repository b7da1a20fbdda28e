// Stand-in for the Aliyun IoT UI kit's LinkAlertDialog (com.aliyun.iot.link.ui.component), over an
// AppCompat AlertDialog.
package com.aliyun.iot.link.ui.component;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class LinkAlertDialog extends AlertDialog {

    public interface OnClickListener {
        void onClick(LinkAlertDialog dialog);
    }

    protected LinkAlertDialog(Context context) {
        super(context);
    }

    private void addButton(int which, String text, final OnClickListener listener) {
        setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (listener != null) {
                    listener.onClick(LinkAlertDialog.this);
                }
            }
        });
    }

    public static class Builder {
        private final LinkAlertDialog dialog;

        public Builder(Context context) {
            dialog = new LinkAlertDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            dialog.addButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            dialog.addButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public LinkAlertDialog create() {
            return dialog;
        }
    }
}
