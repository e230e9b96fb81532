/*
 * Takes a name and a 10-digit mobile number, with the number prefilled from the mobileNo extra,
 * and sends a register request. Checks stop at the first failure: an empty name first, then the
 * number's length. On a status 0 answer the OTP screen opens with the trimmed number and this
 * screen closes. Other answers show a server message, and an answer that cannot be read shows the
 * exception text.
 */
package com.obvoria.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.obvoria.dmt.gson.resp.DMTCommonResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

/**
 * Registers a new sender (the login's "not registered" answer opens it with the number typed
 * there); the server then sends an OTP, verified on the next screen.
 */
public class RegistrationDMTActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tvInLayName)
    public TextInputLayout tvInLayName;
    @BindView(R.id.tvInEditName)
    public TextInputEditText tvInEditName;
    @BindView(R.id.tvInLayMobileNo)
    public TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    public TextInputEditText tvInEditMobileNo;
    @BindView(R.id.btnSubmit)
    public AppCompatButton btnSubmit;

    public AlertMessages alertMessages;
    public APIManager apiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_registration);
        ButterKnife.bind(this);
        Utils.clearErrorWhenFilled(tvInLayName, tvInLayMobileNo);
        alertMessages = new AlertMessages(this);
        apiManager = new APIManager(this);
        apiManager.setListner(onApiListener);

        mToolbar.setTitle(getString(R.string.dmt_tbar_registration));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When no extra was passed, this is null and the field stays empty.
        tvInEditMobileNo.setText(getIntent().getStringExtra("mobileNo"));
    }

    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        String name = tvInEditName.getText().toString().trim();
        String mobileNo = tvInEditMobileNo.getText().toString().trim();
        if (Utils.isEmpty(name)) {
            Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_error_field, tvInLayName.getHint()), true);
            return;
        }
        // The number must be exactly 10 characters after trimming. An empty field gets
        // yb_error_mobileno1, and a filled one of the wrong length gets yb_error_mobileno2.
        if (mobileNo.length() != 10) {
            Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, getString(Utils.isNotEmpty(mobileNo) ? R.string.yb_error_mobileno2 : R.string.yb_error_mobileno1), true);
            return;
        }
        apiManager.registerSenderDMT(Constant.REGISTER_SENDER_DMT, mobileNo, name);
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int responseCode, String response) {
            if (apiCode == Constant.REGISTER_SENDER_DMT) {
                registerResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int apiCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int apiCode, int responseCode, String response) {
        }
    };

    private void registerResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT register resp:", "-" + response);
            // Only the first Response entry is read; the common shape carries a status and message
            // but no sender data.
            DMTCommonResp.CommonResponse resp = new Gson().fromJson(response, DMTCommonResp.class).Response.get(0);
            // Compared ignoring case; on a mismatch the top-level ResponseMessage is shown and
            // dmtResponseMsg is not read.
            if (!resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                alertMessages.showCustomMessage("" + resp.ResponseMessage);
            } else if (resp.dmtResponseMsg.response_status_id == 0) {
                Intent intent = new Intent(this, OTPVerifyDMTActivity.class);
                intent.putExtra("isFromLogin", false);
                // The number is read again from the field when the answer arrives and is sent
                // under mobileNo, the extra the OTP screen reads.
                intent.putExtra("mobileNo", tvInEditMobileNo.getText().toString().trim());
                startActivity(intent);
                // Finishing means that back from the OTP screen skips the registration form.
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
