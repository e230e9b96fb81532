/*
 * Reads the QR response model from the RESP_MODEL extra and shows it. On Next it requires a
 * ten-character mobile number, then builds a TataInitPaymentReqModel from the model's code, loan
 * number and total, plus that number and the stored login id. That request and a CmsTataOtpScreen
 * intent carrying the model and number go to initPayment, inherited from TataPaymentInitScreen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataInitPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

/**
 * The demand a scanned QR stands for: its customer, loan, code and amount; with the mobile number
 * for the OTP the repayment is initiated and its OTP asked for on CmsTataOtpScreen.
 */
public class CmsTataCapitalScreen extends TataPaymentInitScreen {
    private TataCapitalQrResponseModel responseModel;
    private EditText mobileEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_tata_capital_screen);
        // Kept in a field because the click listener reads it again when building the request and
        // the OTP intent.
        responseModel = (TataCapitalQrResponseModel) getIntent().getSerializableExtra("RESP_MODEL");
        ((TextView) findViewById(R.id.tv_screen_name)).setText(Globals.selectedCorporateModel.getSuperMerchantName());
        ((TextView) findViewById(R.id.tv_cust_name)).setText(responseModel.getCustomerName());
        ((TextView) findViewById(R.id.tv_loan_num)).setText(responseModel.getLoanAccountNumber());
        ((TextView) findViewById(R.id.tv_code)).setText(responseModel.getCode());
        ((TextView) findViewById(R.id.tv_amount)).setText(Utils.getFormattedPrice(responseModel.getTotalAmount()));
        mobileEt = findViewById(R.id.et_mobile);
        findViewById(R.id.btn_next).setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mobile = mobileEt.getText().toString().trim();
            // Only the length is tested, after trimming, so any ten characters pass.
            if (mobile.length() != 10) {
                Utils.showSimpleAlert(CmsTataCapitalScreen.this, getString(R.string.valid_mobile));
                return;
            }
            TataInitPaymentReqModel model = new TataInitPaymentReqModel();
            model.setCode(responseModel.getCode());
            model.setLoanAccountNumber(responseModel.getLoanAccountNumber());
            // The QR's total is sent unchanged as the drop amount; no cash is counted on this
            // screen.
            model.setDropAmount(responseModel.getTotalAmount());
            model.setMobileNumber(mobile);
            model.setBcLoginId(new DataSource(CmsTataCapitalScreen.this).sharedPreferences.getValue("USERNAME_PREF"));
            Intent otpScreen = new Intent(CmsTataCapitalScreen.this, CmsTataOtpScreen.class);
            otpScreen.putExtra("RESP_MODEL", responseModel);
            // Sent under the key "mobile" next to the model, whereas the denominations flow sends
            // "MOBILE" and IS_FROM_TATA_CAPITAL.
            otpScreen.putExtra("mobile", mobile);
            initPayment(model, otpScreen);
        }
    };
}
