/*
 * Serves three flows chosen by intent extras. The title follows isDeleteBeneOTP first, then
 * isActiveBeneOTP, and otherwise verification; isFromDBAddBene also requests a new OTP on opening.
 * submit checks for a six-character OTP and sends it with the receiverId extra through the one
 * verify call used by every flow. onResponse keeps the form open when the OTP request succeeds and
 * otherwise defers to the base, so a successful verify closes with RESULT_OK.
 */
package com.obvoria.dmtyb;

import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.dmtyb.gson.resp.DMTYBCommonResp;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Utils;

/**
 * Confirms with the OTP sent to the sender a beneficiary's verification (a new beneficiary, whose
 * OTP is asked for here), its disabling or its enabling (whose OTP the dashboard's call sent).
 */
public class OTPVerifyDMTYBActivity extends DMTYBFormActivity {
    @BindView(R.id.tvInLayOTP)
    public TextInputLayout tvInLayOTP;
    @BindView(R.id.tvInEditOTP)
    public TextInputEditText tvInEditOTP;

    private String receiverId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            boolean isDeleteBeneOTP = getIntent().getBooleanExtra("isDeleteBeneOTP", false);
            boolean isActiveBeneOTP = getIntent().getBooleanExtra("isActiveBeneOTP", false);
            // If both flags are true, the disable title wins because isDeleteBeneOTP is tested
            // first.
            init(R.layout.activity_dmt_yb_otp, isDeleteBeneOTP ? R.string.dmt_yb_title_otp_disable : isActiveBeneOTP ? R.string.dmt_yb_title_otp_enable : R.string.dmt_yb_title_otp_verify);
            Utils.clearErrorWhenFilled(tvInLayOTP);
            // This is null when the extra is absent and is passed on as is to both the OTP request
            // and the verify call.
            receiverId = getIntent().getStringExtra("receiverId");
            if (getIntent().getBooleanExtra("isFromDBAddBene", false)) {
                // This runs after init so that apiManager exists and its reply reaches
                // onApiListener.
                apiManager.GenerateBeneOTPDMTYB(Constant.GET_DMT_YB_BENE_OTP, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, receiverId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submit() {
        String otp = tvInEditOTP.getText().toString().trim();
        // Only the length is checked. "12345" is rejected, while any six characters pass.
        if (otp.length() != 6) {
            Utils.setErrorVisibility(tvInLayOTP, tvInEditOTP, getString(R.string.dmt_yb_error_otp), true);
            return;
        }
        apiManager.VerifyBeneOTPDMTYB(Constant.GET_DMT_YB_VERIFY_OTP, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, receiverId, otp);
    }

    @Override
    protected void onResponse(int requestCode, DMTYBCommonResp resp) {
        // Without this branch, the OTP request's success would reach the base onResponse and close
        // the form before the user could type the OTP. A failed OTP request still falls through
        // and its message is shown.
        if (requestCode == Constant.GET_DMT_YB_BENE_OTP && resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
            Toast.makeText(this, "" + resp.ResponseMessage, Toast.LENGTH_LONG).show();
        } else {
            super.onResponse(requestCode, resp);
        }
    }
}
