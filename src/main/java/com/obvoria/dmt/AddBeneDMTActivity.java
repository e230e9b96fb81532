/*
 * Collects a recipient's name, mobile number, bank, account number and IFSC, checks them, and
 * sends them to the server for the sender held in Constant.DMT_LOGIN_MOBILE_NO. OnClickSubmit
 * validates the fields and sends the request. The listener passes a reply for ADD_BENEFICIARY_DMT
 * to KYCManualDMTActivity.submitResponseHandle, together with this activity and its alert helper.
 */
package com.obvoria.dmt;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Utils;

/**
 * Adds a recipient to the logged-in sender; answers RESULT_OK once the server has added it.
 */
public class AddBeneDMTActivity extends BaseActivity {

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
    @BindView(R.id.tvInLayBankName)
    public TextInputLayout tvInLayBankName;
    @BindView(R.id.tvInEditBankName)
    public TextInputEditText tvInEditBankName;
    @BindView(R.id.tvInLayAccNo)
    public TextInputLayout tvInLayAccNo;
    @BindView(R.id.tvInEditAccNo)
    public TextInputEditText tvInEditAccNo;
    @BindView(R.id.tvInLayIFSC)
    public TextInputLayout tvInLayIFSC;
    @BindView(R.id.tvInEditIFSC)
    public TextInputEditText tvInEditIFSC;
    @BindView(R.id.btnSubmit)
    public AppCompatButton btnSubmit;

    public AlertMessages alertMessages;
    public APIManager apiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_add_bene);
        ButterKnife.bind(this);
        Utils.clearErrorWhenFilled(tvInLayName, tvInLayMobileNo, tvInLayBankName, tvInLayAccNo, tvInLayIFSC);
        alertMessages = new AlertMessages(this);
        apiManager = new APIManager(this);
        // The listener field is initialised when the object is built, so it is already set when
        // registered here even though it is declared further down.
        apiManager.setListner(onApiListener);

        mToolbar.setTitle(getString(R.string.dmt_tbar_add_bene));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        String name = tvInEditName.getText().toString().trim();
        String mobileNo = tvInEditMobileNo.getText().toString().trim();
        String bank = tvInEditBankName.getText().toString().trim();
        String accNo = tvInEditAccNo.getText().toString().trim();
        String ifsc = tvInEditIFSC.getText().toString().trim();
        // If any of these four required fields is empty, nothing is sent and errors are set on
        // name, bank, account number and IFSC together; the mobile number is checked only after
        // these pass.
        if (Utils.isEmpty(name) || Utils.isEmpty(bank) || Utils.isEmpty(accNo) || Utils.isEmpty(ifsc)) {
            Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.dmt_error_field, tvInLayName.getHint()));
            Utils.setErrorVisibility(tvInLayBankName, tvInEditBankName, getString(R.string.dmt_error_field, tvInLayBankName.getHint()));
            Utils.setErrorVisibility(tvInLayAccNo, tvInEditAccNo, getString(R.string.dmt_error_field, tvInLayAccNo.getHint()));
            Utils.setErrorVisibility(tvInLayIFSC, tvInEditIFSC, getString(R.string.dmt_error_field, tvInLayIFSC.getHint()));
            return;
        }
        // Only the length is checked, and exactly 10 characters passes. An empty field gets
        // yb_error_mobileno1 and any other wrong length gets yb_error_mobileno2; e.g. "98765" (5
        // characters) gets the second.
        if (mobileNo.length() != 10) {
            Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, getString(Utils.isNotEmpty(mobileNo) ? R.string.yb_error_mobileno2 : R.string.yb_error_mobileno1), true);
            return;
        }
        // The keyboard is hidden only once every check has passed, just before the request is
        // sent.
        Utils.hideSoftKeyboard(btnSubmit, this);
        // The sender is the static Constant.DMT_LOGIN_MOBILE_NO, not a field typed here; all other
        // values are sent as trimmed text.
        apiManager.addBeneficiaryDMT(Constant.ADD_BENEFICIARY_DMT, Constant.DMT_LOGIN_MOBILE_NO, name, mobileNo, bank, accNo, ifsc);
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int responseCode, String response) {
            // Only the add-recipient code is handled; the reply text is passed as it is to the
            // shared KYCManualDMTActivity handler, with this activity and alertMessages.
            if (apiCode == Constant.ADD_BENEFICIARY_DMT) {
                KYCManualDMTActivity.submitResponseHandle(AddBeneDMTActivity.this, alertMessages, response);
            }
        }

        @Override
        public void onApiFinish(int apiCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int apiCode, int responseCode, String response) {
        }
    };
}
