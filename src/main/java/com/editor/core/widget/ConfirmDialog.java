/*
 * Wraps an AlertDialog that the constructor builds once. show may be called again to show the same
 * dialog again.
 */
package com.editor.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrora.videoeditor.R;

/**
 * A dialog with a message, a confirm and a cancel button; each button closes it and calls its callback.
 */
public class ConfirmDialog {
    private final AlertDialog dialog;

    /**
     * callback must not be null, since each button calls it without a check. The button texts come
     * from the app's confirm and cancel string resources. Closing the dialog with the back key or
     * a touch outside it calls neither callback.
     */
    public ConfirmDialog(Context context, String message, final Callback callback) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        callback.onCancel();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
