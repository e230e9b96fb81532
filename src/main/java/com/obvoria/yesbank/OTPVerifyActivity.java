/*
 * Reads an OTP and sends it to verifyYBOTP together with the sender's mobile number and a receiver
 * id. The id is empty when the screen is opened from the login, so the same request serves both
 * cases. The intent extras are read once in onCreate and kept in mobileNo and beneId for
 * OnClickVerify. The reply goes to onApiListener: a success at both status levels closes the
 * screen with RESULT_OK, and any other reply shows a message and keeps the screen open for another
 * try.
 */
package com.obvoria.yesbank;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBLoginResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

/**
 * Checks the OTP sent to the sender's mobile number: from the login (isFromLogin) it verifies the
 * sender's number, from the dashboard the receiver given by "beneId". RESULT_OK once verified.
 */
public class OTPVerifyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tvOTPMsg)
    public TextView tvOTPMsg;
    @BindView(R.id.tvInLayOTP)
    public TextInputLayout tvInLayOTP;
    @BindView(R.id.tvInEditOTP)
    public TextInputEditText tvInEditOTP;
    @BindView(R.id.btnVerify)
    public AppCompatButton btnVerify;

    public String mobileNo;
    public String beneId;
    public AlertMessages alertMessages;
    public APIManager apiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yb_otp_verify);
        alertMessages = new AlertMessages(this);
        // Binding, extras and toolbar setup share one try, so a failure partway shows its message
        // in a dialog rather than closing the activity; alertMessages is created before the try so
        // that dialog is available.
        try {
            ButterKnife.bind(this);
            Utils.clearErrorWhenFilled(tvInLayOTP);
            mobileNo = getIntent().getStringExtra("mobileNo");
            // isFromLogin takes precedence over any beneId extra, which is then replaced by the
            // empty string; otherwise a missing beneId extra yields null.
            beneId = getIntent().getBooleanExtra("isFromLogin", false) ? "" : getIntent().getStringExtra("beneId");
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            mToolbar.setTitle(getString(R.string.yb_tbar_otp_verify));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Formats the mobileNo extra into the message, so the screen names the number the OTP
            // went to.
            tvOTPMsg.setText(getString(R.string.yb_otp_msg, mobileNo));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.btnVerify)
    public void OnClickVerify() {
        String otp = tvInEditOTP.getText().toString().trim();
        // Only the length is checked, after trimming: "12345" shows the error and "123456" is
        // sent. The characters themselves are not checked here.
        if (otp.length() != 6) {
            Utils.setErrorVisibility(tvInLayOTP, tvInEditOTP, getString(R.string.yb_error_otp), true);
        } else {
            // The error is cleared before sending, so a stale message does not stay under an entry
            // that now passes.
            Utils.setErrorVisibility(tvInLayOTP, tvInEditOTP, null, false);
            apiManager.verifyYBOTP(Constant.GET_YB_VERIFY_OTP, mobileNo, beneId, otp);
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int status, String body) {
            try {
                Debug.e("onSuccess YB OTP resp:", "-" + body);
                // Only Response.get(0) is read, and everything sits inside the try, so a malformed
                // body ends in the error dialog.
                YBLoginResp.ResponseInfo info = new Gson().fromJson(body, YBLoginResp.class).Response.get(0);
                if (!info.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage("" + info.ResponseMessage);
                } else if (info.ybResponseMsg.RESP_CODE == 200) {
                    alertMessages.showCustomSuccessMessage("" + info.ybResponseMsg.RESP_MSG, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // YBDashboardActivity refreshes its data when it gets this result for
                            // its request code 1.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else {
                    alertMessages.showCustomMessage("" + info.ybResponseMsg.RESP_MSG);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

        @Override
        public void onApiFinish(int requestCode, int status, String body) {
        }

        // Finish and failure callbacks are left empty, so a failed request shows nothing from this
        // screen.
        @Override
        public void onApiFailure(int requestCode, int status, String body) {
        }
    };
}
