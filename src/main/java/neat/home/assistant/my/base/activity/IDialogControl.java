/*
 * Contract for showing a loading dialog with a default, resource or text message, and hiding it.
 */
package neat.home.assistant.my.base.activity;

import android.app.Dialog;

public interface IDialogControl {
    void hideWaitDialog();

    Dialog showWaitDialog();

    Dialog showWaitDialog(int message);

    Dialog showWaitDialog(String message);
}
