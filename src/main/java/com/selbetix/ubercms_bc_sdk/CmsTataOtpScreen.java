/*
 * Shows an OTP entry screen for completing a payment. onCreate reads the request model, mobile
 * number and amount from the launching intent, then starts a 30-second countdown that keeps the
 * resend button disabled. Collect stores the typed OTP in the request model and posts it with
 * PostPaymentTask. Resend clears the OTP, posts the same model to the init-payment URL with
 * ResendOtpTask, and restarts the countdown on success. Both tasks report failure only through the
 * static Globals.lastErrMsg, which showErrorDialog reads and clears on the UI thread; a successful
 * post leaves its response in Globals and opens the success screen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalPostPaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataInitPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Cms tata otp screen
 */
public class CmsTataOtpScreen extends Activity {

    /**
     * A single instance is shared by both tasks to serialize the request model to JSON.
     */
    private Gson gson = new Gson();
    private Context context;
    private TextView screenTv;
    private TextView versionTv, timerTv, mobileTv, amountTv, codeTv;
    private LinearLayout codeLayout;
    private Button resendBtn, collectBtn;
    private DataSource dataSource;
    private CustomDialogRnfi errDlg;
    private EditText otpEt;
    /**
     * Taken from the intent. Both tasks send this same instance, so an OTP set on collect and
     * cleared on resend is seen by every later request.
     */
    private TataInitPaymentReqModel paymentReqModel;
    /**
     * Read only on the launch path without the flag extra, where it supplies the total amount and
     * the code.
     */
    private TataCapitalQrResponseModel responseModel;

    /**
     * The countdown lasts 30 000 ms and ticks every 1 000 ms before resend is enabled again.
     */
    private final long startTime = 30 * 1000;
    private final long interval = 1 * 1000;
    private CountDownTimer countDownTimer;
    /**
     * Prints minutes and seconds zero-padded, so 25 000 ms left shows as "00:25".
     */
    private static final String FORMAT = "%02d:%02d";
    /**
     * Either task sets this from its background thread when the status code is 10006 or 10018.
     * showErrorDialog reads it, passes it as the last dialog argument and resets it.
     */
    private boolean isLogout = false;

    /**
     * OnClick listener for resendBtn , collectBtn buttons
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves both buttons, so it branches on the clicked view's id.
            int id = v.getId();
            if (id == R.id.btn_resend) {
                // Resend does nothing if the intent brought no request model.
                if (paymentReqModel != null) {
                    new ResendOtpTask().execute(paymentReqModel);
                }
            } else if (id == R.id.btn_collect) {
                // The text is trimmed before validation, so surrounding whitespace is never sent
                // as part of the OTP.
                String otp = otpEt.getText().toString().trim();
                if (Utils.isValidString(otp)) {
                    Utils.dismissKeyboard(otpEt);
                    if (paymentReqModel != null) {
                        // The OTP is written into the shared request model. A later resend clears
                        // it before the model is sent and logged.
                        paymentReqModel.setOtp(otp);
                        new PostPaymentTask().execute(paymentReqModel);
                    }
                } else
                    Utils.showSimpleAlert(CmsTataOtpScreen.this, getString(R.string.valid_otp));
            }
        }
    };

    /**
     * Moving to next screen
     */
    private void goNext() {
        Intent intent = new Intent(context, CmsSuccessScreen.class);
        // With this flag, a result set by the success screen goes back to whichever activity
        // started this screen for a result.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Finishing here means Back from the success screen does not return to the OTP entry.
        finish();
    }

    /**
     * Show Error Dialog
     */
    private boolean showErrorDialog() {
        // Returns true when no message is pending, which tells callers to continue on their
        // success path. It returns false after showing the message in a non-cancelable dialog.
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, true);
            } else
                errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // The message is cleared before the dialog shows, so a later check or task does not
            // display it again.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            return false;
        }
        return true;
    }

    /**
     * On Create
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_icici_otp);
        context = this;
        dataSource = new DataSource(this);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        // Four fixed values of Globals.selectedCorporate map to fixed titles. Any other value uses
        // the super-merchant name from Globals.selectedCorporateModel.
        String heading = Globals.selectedCorporate == 1099 ? "Tata Capital" :
                Globals.selectedCorporate == 1108 ? "Leyan Global" :
                Globals.selectedCorporate == 1117 ? "NIF" :
                        Globals.selectedCorporate == 1131 ? getString(R.string.rnvp_tch)
                                : Globals.selectedCorporateModel.getSuperMerchantName();
        screenTv.setText(heading);

        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) versionTv.setText("Version : " + version);

        otpEt = (EditText) findViewById(R.id.et_otp);
        timerTv = (TextView) findViewById(R.id.tv_timer);
        mobileTv = (TextView) findViewById(R.id.tv_mob_num);
        amountTv = (TextView) findViewById(R.id.tv_amount);
        codeTv = (TextView) findViewById(R.id.tv_code);

        resendBtn = (Button) findViewById(R.id.btn_resend);
        resendBtn.setOnClickListener(listener);

        collectBtn = (Button) findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);

        codeLayout = (LinearLayout) findViewById(R.id.layout_code);
        // The timer starts before the intent is read, so resend is disabled for the first 30
        // seconds after the screen opens.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        countDownTimer.start();

        // getting intent values
        Intent i = getIntent();
        if(i != null) {
            // There are two launch paths. With the flag extra, the mobile number comes under
            // "MOBILE" and the amount is the model's drop amount. Without it, the number comes
            // under "mobile" and RESP_MODEL supplies the amount and the code.
            if(i.hasExtra("IS_FROM_TATA_CAPITAL")) {
                String mobile = getIntent().getStringExtra("MOBILE");
                mobileTv.setText(mobile);
                paymentReqModel = (TataInitPaymentReqModel) i.getSerializableExtra("postmodel");
            } else {
                paymentReqModel = (TataInitPaymentReqModel) i.getSerializableExtra("postmodel");
                responseModel = (TataCapitalQrResponseModel) i.getSerializableExtra("RESP_MODEL");

                String mobile = getIntent().getStringExtra("mobile");
                mobileTv.setText(mobile);
            }
        }


        // set values
        if(i.hasExtra("IS_FROM_TATA_CAPITAL")) {
            String amount = Utils.getFormattedPrice(paymentReqModel.getDropAmount().doubleValue());
            if(Utils.isValidString(amount)) amountTv.setText(amount);
        } else {
            if(responseModel != null) {
                String amount = Utils.getFormattedPrice(responseModel.getTotalAmount().doubleValue());
                if(Utils.isValidString(amount)) amountTv.setText(amount);

                String code = responseModel.getCode();
                // The code row is shown only when the response carries a valid code; otherwise it
                // is hidden.
                if(Utils.isValidString(code)) {
                    codeTv.setText(code);
                    codeLayout.setVisibility(View.VISIBLE);
                } else codeLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Stops the countdown, which would otherwise go on updating the closed screen.
     */
    @Override
    public void onDestroy() {
        // ResendOtpTask replaces countDownTimer with each new timer, so this cancels the most
        // recent one.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Post payment Task
     */
    public class PostPaymentTask extends AsyncTask<TataInitPaymentReqModel, Object, String> {

        @Override
        public void onPreExecute() {
            // Any earlier progress dialog is closed, and the shared error message is cleared, so a
            // stale message is not read as this call's failure.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(TataInitPaymentReqModel... params) {
            try {
                String url = FingPayUtils.getTataCapitalPostPaymentUrl();
                TataInitPaymentReqModel model = params[0];
                String jsonString = "";
                if (Utils.isValidString(url) && model != null) {
                    // the request carries the OTP, so it is not logged
                    jsonString = gson.toJson(model);
                }
                if (Utils.isValidString(jsonString)) {
                    InputStream inputStream = HttpRequest.postData(url, jsonString, context);
                    if (inputStream != null) {
                        TataCapitalPostPaymentResponse resp = (TataCapitalPostPaymentResponse) Utils.parseResponse(inputStream, TataCapitalPostPaymentResponse.class);
                        if (resp != null) {
                            Utils.logD(resp.toString());
                            long statusCode = resp.getStatusCode();
                            // These two codes are checked before the status flag. They therefore
                            // always end in an error dialog with isLogout set, whatever the flag
                            // says.
                            if (statusCode == 10006L || statusCode == 10018L) {
                                isLogout = true;
                                Globals.lastErrMsg = resp.getMessage();
                            } else if (resp.isStatus()) {
                                // The response is kept globally. onPostExecute uses its presence
                                // to decide whether to move to the success screen.
                                Globals.tataCapitalPostPaymentResponse = resp;
                            } else
                                Globals.lastErrMsg = resp.getMessage();
                        } else
                            Globals.lastErrMsg = getString(R.string.response_null);
                    }
                }
            } catch (Exception e) {
                // The exception text is used only when no server message has already been
                // recorded.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            // The result is always null; the outcome travels through Globals instead.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // A null input stream records no message. In that case the flow falls through here,
            // and only a stored response triggers navigation.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (Globals.tataCapitalPostPaymentResponse != null) {
                    goNext();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Payment init Task
     */
    public class ResendOtpTask extends AsyncTask<TataInitPaymentReqModel, Object, String> {

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(TataInitPaymentReqModel... params) {
            try {
                // The init-payment URL is called again to have a new OTP sent for the same
                // request.
                String url = FingPayUtils.getTataCapitalInitPaymentUrl();
                TataInitPaymentReqModel model = params[0];
                String jsonString = "";
                if (Utils.isValidString(url) && model != null) {
                    model.setOtp(null);
                    jsonString = gson.toJson(model);
                }
                if (Utils.isValidString(jsonString)) {
                    Utils.logD(jsonString);
                    InputStream inputStream = HttpRequest.postData(url, jsonString, context);
                    if (inputStream != null) {
                        GeneralResponse resp = (GeneralResponse) Utils.parseResponse(inputStream, GeneralResponse.class);
                        if (resp != null) {
                            Utils.logD(resp.toString());
                            long statusCode = resp.getStatusCode();
                            if (statusCode == 10006L || statusCode == 10018L) {
                                isLogout = true;
                                Globals.lastErrMsg = resp.getMessage();
                            } else if (resp.isStatus()) {

                            } else
                                Globals.lastErrMsg = resp.getMessage();
                        } else {
                            // The fallback text is set only if no earlier message exists, so a
                            // more specific one is kept.
                            if (!Utils.isValidString(Globals.lastErrMsg))
                                Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // A fresh timer is needed because the previous one has already finished. Resend is
                // enabled only from onFinish.
                countDownTimer = new MyCountDownTimer(startTime, interval);
                countDownTimer.start();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Class Countdowntimer
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, resend is enabled and restored to full opacity.
            resendBtn.setEnabled(true);
            resendBtn.setAlpha(1);
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps resend disabled and dimmed to half opacity while time remains.
            resendBtn.setEnabled(false);
            resendBtn.setAlpha(0.5f);
            // Minutes take away whole hours and seconds take away whole minutes. For example, 29
            // 400 ms gives 0 − 0 = 0 minutes and 29 − 0 = 29 seconds, shown as "00:29".
            timerTv.setText("" + String.format(FORMAT,
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }
    }
}
