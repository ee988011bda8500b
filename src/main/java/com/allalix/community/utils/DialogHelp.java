/*
 * Factories for common dialogs. Each returns a builder or dialog that is not yet shown, so the
 * caller can add more settings and must call show.
 */
package com.allalix.community.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogHelp {

    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        // A null listener on the positive button just dismisses the dialog when it is tapped.
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", cancelListener);
    }

    public static ProgressDialog getWaitDialog(Context context, String message) {
        // Cancelable is left at its default, so the back key dismisses the dialog.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
