package com.selbetix.ubercms_bc_sdk.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's message dialog with an OK button. Where the screen cannot go on (closeScreen) or the
 * session has ended (logout), OK closes the screen, and with it the SDK's flow.
 */
public class CustomDialogRnfi extends AlertDialog {
    public CustomDialogRnfi(final Context context, String message, final boolean closeScreen, final boolean logout) {
        super(context);
        setMessage(message);
        // An AlertDialog button always dismisses the dialog. This listener only adds the closing
        // of the screen.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            // Finishing needs an Activity. With any other Context, OK only closes the dialog.
            if ((closeScreen || logout) && context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }
}
