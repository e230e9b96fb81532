/*
 * Builds and shows the app's dialogs on the context given to the constructor. Every dialog comes
 * from the shared builder, so none can be dismissed by back or an outside tap, only by its
 * buttons. The methods differ only in the title and in which buttons they add. Each button calls
 * the one listener passed in, if there is one.
 */
package com.obvoria.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;

/**
 * The app's message dialogs.
 */
public class AlertMessages {
    /**
     * Showing a dialog needs a context that can host a window, such as an Activity.
     */
    private final Context context;

    public AlertMessages(Context context) {
        this.context = context;
    }

    private AlertDialog.Builder builder(String title, String message) {
        // setCancelable(false) leaves the buttons as the only way to close the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
    }

    public void showCustomErrorMessage(String message) {
        // With a null listener the OK button only closes the dialog.
        builder(context.getString(R.string.error), message).setPositiveButton(R.string.ok, null).show();
    }

    public void showCustomMessage(String message) {
        builder(context.getString(R.string.message), message).setPositiveButton(R.string.ok, null).show();
    }

    public void showCustomMessage(String title, String message, DialogInterface.OnClickListener listener) {
        // Both buttons call the same listener, which tells them apart by the button argument, such
        // as DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        builder(title, message).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, listener).show();
    }

    public void showCustomSuccessMessage(String message, DialogInterface.OnClickListener listener) {
        builder(context.getString(R.string.success), message).setPositiveButton(R.string.ok, listener).show();
    }

    /**
     * A transaction's result with OK, Download (a PDF) and Print; the listener gets the button.
     */
    public void showCustomMessageOkDownloadPrint(String message, DialogInterface.OnClickListener listener) {
        builder(context.getString(R.string.message), message).setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.download, listener).setNeutralButton(R.string.print, listener).show();
    }
}
