/*
 * An Aadhaar eKYC form built on DMTYBFormActivity. onCreate builds it through init, and submit
 * checks the trimmed entry for exactly 12 characters before calling SenderEKYCDMTYB for the sender
 * number and id held in Constant. The reply goes through the base form's onResponse.
 */
package com.obvoria.dmtyb;

import android.os.Bundle;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Utils;

/** Verifies the logged-in sender's KYC with the Aadhaar number, which raises the sender's limits. */
public class DMTYBEKYCUpdateActivity extends DMTYBFormActivity {
    @BindView(R.id.tvInLayAadharCardNo)
    public TextInputLayout tvInLayAadharCardNo;
    @BindView(R.id.tvInEditAadharCardNo)
    public TextInputEditText tvInEditAadharCardNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            init(R.layout.activity_dmt_yb_ekyc, R.string.dmt_yb_title_ekyc);
            Utils.clearErrorWhenFilled(tvInLayAadharCardNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submit() {
        String aadhaarNo = tvInEditAadharCardNo.getText().toString().trim();
        // Only the length is checked, after trimming, so spaces inside count. " 1234 5678 9012 "
        // trims to 14 characters and is rejected.
        if (aadhaarNo.length() != 12) {
            Utils.setErrorVisibility(tvInLayAadharCardNo, tvInEditAadharCardNo, getString(R.string.dmt_yb_error_aadhaar), true);
            return;
        }
        // This shares the GET_DMT_YB_SENDER request code with the registration and profile calls;
        // the base reply handling does not look at the code.
        apiManager.SenderEKYCDMTYB(Constant.GET_DMT_YB_SENDER, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, aadhaarNo);
    }
}
