/*
 * Runs the repayment-initiation step shared by screens that sit before the OTP screen. A subclass
 * calls initPayment with a filled repayment model and the OTP screen's intent. The model is
 * attached to that intent and posted by an AsyncTask, away from the main thread. The background
 * step reports failure only through the shared Globals.lastErrMsg. onPostExecute then either shows
 * that message in a dialog or, when none is set, opens the OTP screen and finishes this one.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataInitPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

/**
 * What the two Tata Capital screens before the OTP share: they initiate the repayment (the
 * server sends the OTP) and, once it is initiated, hand it to CmsTataOtpScreen as "postmodel",
 * passing this screen's result target on.
 */
public abstract class TataPaymentInitScreen extends Activity {
    /**
     * Set by the background task when the reply carries one of the session status codes.
     * showErrorDialog hands it to the dialog, so the dialog's OK also closes the screen, and then
     * resets it.
     */
    private boolean isLogout = false;

    protected void initPayment(TataInitPaymentReqModel model, Intent otpScreen) {
        // This screen finishes as soon as it starts the OTP screen, so this flag passes the result
        // target on; any result the OTP screen sets goes to whoever started this screen.
        otpScreen.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // The model is attached before the post so the OTP screen receives the request it must
        // send again with the OTP.
        otpScreen.putExtra("postmodel", model);
        new InitPaymentTask(otpScreen).execute(model);
    }

    /**
     * Returns true when no error is pending, telling the caller it may go on. Otherwise it shows
     * Globals.lastErrMsg in a dialog that cannot be cancelled, clears the pending state and
     * returns false.
     */
    private boolean showErrorDialog() {
        if (Utils.isValidString(Globals.lastErrMsg)) {
            CustomDialogRnfi errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, isLogout);
            // Reset only after the dialog has taken the flag, so a later plain error does not
            // close the screen.
            isLogout = false;
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // Cleared so the next check does not show the same message again.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            return false;
        }
        return true;
    }

    public class InitPaymentTask extends AsyncTask<TataInitPaymentReqModel, Object, String> {
        private final Intent otpScreen;

        InitPaymentTask(Intent otpScreen) {
            this.otpScreen = otpScreen;
        }

        @Override
        public void onPreExecute() {
            // Utils keeps a single progress-dialog reference, so any earlier one is closed before
            // a new one replaces it. The error is also cleared, so a message left from an earlier
            // call is not read as this call's failure.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(TataPaymentInitScreen.this);
        }

        @Override
        public String doInBackground(TataInitPaymentReqModel... params) {
            try {
                String json = new Gson().toJson(params[0]);
                Utils.logD(json);
                InputStream in = HttpRequest.postData(FingPayUtils.getTataCapitalInitPaymentUrl(), json, TataPaymentInitScreen.this);
                GeneralResponse resp = (GeneralResponse) Utils.parseResponse(in, GeneralResponse.class);
                if (resp == null) {
                    Globals.lastErrMsg = getString(R.string.response_null);
                } else {
                    Utils.logD(resp.toString());
                    // Codes 10006 and 10018 set isLogout as well as the message. Any other reply
                    // with a false status only shows its message.
                    if (resp.getStatusCode() == 10006L || resp.getStatusCode() == 10018L) {
                        isLogout = true;
                        Globals.lastErrMsg = resp.getMessage();
                    } else if (!resp.isStatus()) {
                        Globals.lastErrMsg = resp.getMessage();
                    }
                }
            } catch (Exception e) {
                // Keeps a message that is already set; the exception text is used only when none
                // is.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            // The result is unused; the outcome travels in Globals.lastErrMsg.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Success path: close the progress dialog, open the OTP screen, and finish this one so
            // Back does not return here.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                startActivity(otpScreen);
                finish();
            }
        }
    }
}
