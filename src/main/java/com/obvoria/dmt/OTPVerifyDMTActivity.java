/*
 * Shows the number the OTP was sent to, takes the OTP and sends it with that number for
 * verification. The number comes from the mobileNo intent extra and is used unchanged in the
 * request. On a verified answer the sender's login data is passed to DashboardDMTActivity and this
 * screen closes; other answers show the server's message.
 */
package com.obvoria.dmt;

import android.content.Intent;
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
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmt.gson.resp.DMTLoginResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

/**
 * Verifies the sender's mobile number by the OTP the server sent (after registration, or when the
 * login finds the number not yet verified), then opens the sender's dashboard.
 */
public class OTPVerifyDMTActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tvMobileNo)
    public AppCompatTextView tvMobileNo;
    @BindView(R.id.tvInLayOTP)
    public TextInputLayout tvInLayOTP;
    @BindView(R.id.tvInEditOTP)
    public TextInputEditText tvInEditOTP;
    @BindView(R.id.btnSubmit)
    public AppCompatButton btnSubmit;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public String mobileNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_otp_verify);
        ButterKnife.bind(this);
        Utils.clearErrorWhenFilled(tvInLayOTP);
        alertMessages = new AlertMessages(this);
        apiManager = new APIManager(this);
        apiManager.setListner(onApiListener);

        mToolbar.setTitle(getString(R.string.dmt_tbar_otp));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Set by the screen that opened this one; the registration screen passes the trimmed
        // number typed there.
        mobileNo = getIntent().getStringExtra("mobileNo");
        tvMobileNo.setText(getString(R.string.dmt_otp_sent, mobileNo));
    }

    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        String otp = tvInEditOTP.getText().toString().trim();
        // Only emptiness is checked here; the OTP's length and value are left to the server.
        if (Utils.isEmpty(otp)) {
            Utils.setErrorVisibility(tvInLayOTP, tvInEditOTP, getString(R.string.dmt_error_field, tvInLayOTP.getHint()), true);
            return;
        }
        apiManager.verifyOTPDMT(Constant.VERIFY_OTP_DMT, mobileNo, otp);
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int responseCode, String response) {
            if (apiCode == Constant.VERIFY_OTP_DMT) {
                verifyOTPResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int apiCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int apiCode, int responseCode, String response) {
        }
    };

    private void verifyOTPResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT verify OTP resp:", "-" + response);
            // Read as DMTLoginResp instead of the common shape because a success carries
            // dmpLoginData. Only the first Response entry is used, and a missing one throws into
            // the catch.
            DMTLoginResp.LoginResponse resp = new Gson().fromJson(response, DMTLoginResp.class).Response.get(0);
            if (!resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                alertMessages.showCustomMessage("" + resp.ResponseMessage);
            } else if (resp.dmtResponseMsg.response_status_id == 0) {
                Intent intent = new Intent(this, DashboardDMTActivity.class);
                // DMTLoginData is Serializable, which lets it travel as an intent extra under the
                // key dmpLoginData.
                intent.putExtra("dmpLoginData", resp.dmtResponseMsg.dmpLoginData);
                startActivity(intent);
                // Finishing removes the OTP screen, so pressing back on the dashboard does not
                // return to it.
                finish();
            } else {
                alertMessages.showCustomMessage("" + resp.dmtResponseMsg.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }
}
