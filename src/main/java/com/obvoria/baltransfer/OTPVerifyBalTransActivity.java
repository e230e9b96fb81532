/*
 * Shows the payment mode, the total and each selected transaction passed in by the starting
 * screen, then sends the typed OTP with those transactions to the server. onCreate reads the
 * intent extras into fields, and OnClickVerify later sends those fields unchanged. The shared
 * listener routes the server's reply to verifyOTPResponseHandle. The activity sets RESULT_OK only
 * after the success dialog's button is pressed; leaving any other way keeps the platform default
 * of RESULT_CANCELED.
 */
package com.obvoria.baltransfer;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.baltransfer.gson.resp.BalTransCommonResp;
import com.obvoria.baltransfer.gson.resp.BalTransDashboardTransHistoryInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

/**
 * Verifies the OTP sent for the selected transactions; the server then transfers their total to
 * the agent's bank by the chosen mode, and RESULT_OK tells the dashboard to search again.
 */
public class OTPVerifyBalTransActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.tvPaymentMode)
    public AppCompatTextView tvPaymentMode;

    @BindView(R.id.tvAmount)
    public AppCompatTextView tvAmount;

    @BindView(R.id.tvTransIds)
    public AppCompatTextView tvTransIds;

    @BindView(R.id.tvInLayOTP)
    public TextInputLayout tvInLayOTP;

    @BindView(R.id.tvInEditOTP)
    public TextInputEditText tvInEditOTP;

    @BindView(R.id.btnVerify)
    public AppCompatButton btnVerify;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Id from the intent's otpTransactionId extra; it is sent back unchanged with the typed OTP.
     */
    public String otpTransactionId;
    public String paymtMode;
    /**
     * Sent and shown exactly as received; it is not recomputed from the Amount of each listed
     * transaction.
     */
    public String totAmount;
    public ArrayList<BalTransDashboardTransHistoryInfo> listSelectTransDashData;

    /**
     * Built when the activity object is constructed, so it already exists when onCreate registers
     * it; replies with any other request code are ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String respo) {
            if (requestCode == Constant.VERIFY_OTP_BAL_TRANS) {
                verifyOTPResponseHandle(respo);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String respo) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String respo) {
            // Shows the same server-error text whatever request failed; the OTP field keeps its
            // value, so Verify can be tapped again.
            alertMessages.showCustomMessage(getString(R.string.err_server));
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so that the catch block can use it to report a failure in any
        // later step.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bal_trans_otp_verify);
            ButterKnife.bind(this);
            Utils.clearErrorWhenFilled(tvInLayOTP);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            mToolbar.setTitle(getString(R.string.bal_trans_verify_otp));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            otpTransactionId = getIntent().getStringExtra("otpTransactionId");
            paymtMode = getIntent().getStringExtra("paymtMode");
            totAmount = getIntent().getStringExtra("totAmount");
            // A missing list extra leaves this null, and the loop below then throws; the catch
            // reports the exception's message and the screen stays open.
            listSelectTransDashData = (ArrayList<BalTransDashboardTransHistoryInfo>) getIntent().getSerializableExtra("listSelectTransDashData");

            // Builds one line per transaction. For example, two entries give "TransID : A1
            // <Rs_Symbol> 100" and "TransID : A2  <Rs_Symbol> 50" on separate lines; trim drops
            // the newline after the last one.
            StringBuilder transIds = new StringBuilder();
            for (BalTransDashboardTransHistoryInfo info : listSelectTransDashData) {
                transIds.append("TransID : ").append(info.ClientTransactionID).append("  ")
                        .append(getString(R.string.Rs_Symbol)).append(" ").append(info.Amount).append("\n");
            }
            tvPaymentMode.setText(paymtMode);
            tvAmount.setText(getString(R.string.Rs_Symbol) + " " + totAmount);
            tvTransIds.setText(transIds.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick({R.id.btnVerify})
    public void OnClickVerify() {
        String otp = tvInEditOTP.getText().toString().trim();
        // An empty or all-space OTP (checked after trim) marks the field with an error and sends
        // nothing.
        if (Utils.isEmpty(otp)) {
            Utils.setErrorVisibility(tvInLayOTP, tvInEditOTP, getString(R.string.bal_trans_error_otp));
            return;
        }
        // Each transaction becomes {"TransactionID": ..., "Amount": ...}. Both values are Java
        // Strings, so the JSON holds them as strings, e.g. "Amount":"100".
        JsonArray jsonArray = new JsonArray();
        for (BalTransDashboardTransHistoryInfo info : listSelectTransDashData) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("TransactionID", info.ClientTransactionID);
            jsonObject.addProperty("Amount", info.Amount);
            jsonArray.add(jsonObject);
        }
        apiManager.verifyOTPBalTransfer(Constant.VERIFY_OTP_BAL_TRANS, otpTransactionId, otp, paymtMode, totAmount, jsonArray);
    }

    private void verifyOTPResponseHandle(String respo) {
        try {
            Debug.e("onSuccess Verify OTP Bal Trans resp:", "-" + respo);
            BalTransCommonResp resp = new Gson().fromJson(respo, BalTransCommonResp.class);
            // Only the first entry of Response decides the outcome; an empty or absent list throws
            // and is reported by the catch.
            if (resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                alertMessages.showCustomSuccessMessage("" + resp.Response.get(0).ResponseMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is set only here, inside the success dialog's click, so it is
                        // never set before the success message has been seen.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            } else {
                // Any other code shows the server's message and keeps the screen open, so the OTP
                // can be corrected and sent again.
                alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
