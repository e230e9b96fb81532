/*
 * Shows the logged-in sender and their receivers from the YBLoginData passed in the ybLoginData
 * extra, and keeps that data current by calling the login request again after each change. OTP
 * verification (request code 1) and adding a receiver (request code 2) report back through
 * onActivityResult. A deletion is confirmed in a dialog and then sent from deleteClickListener.
 * Each of these paths ends in refreshLoginData, whose reply replaces loginData and redraws the
 * screen through setDashBoardData. Every request uses the static Constant.YB_LOGIN_MOBILE_NO,
 * which onDestroy clears.
 */
package com.obvoria.yesbank;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBBeneficiaryData;
import com.obvoria.gson.resp.YBLoginResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.view.NonScrollListView;

/**
 * The Yes Bank sender's dashboard: the sender from the login's data, the receivers (add, verify
 * by OTP, delete, search); after each change the login is asked again for the fresh data. Its
 * views are bound by the checked-in YBDashboardActivity_ViewBinding.
 */
public class YBDashboardActivity extends BaseActivity {

    public ScrollView scrollView;
    public TextView tvToolbarName;
    public View viewToolbarVisible;
    public View viewBackBtn;
    public RelativeLayout relEKYC;
    public TextView tvName;
    public TextView tvAddress;
    public TextView tvMobileNo;
    public TextView tvKYCStatus;
    public TextView tvTransLimit;
    public TextView tvMonthlyLimit;
    public EditText etSearch;
    public NonScrollListView lvBeneficiary;
    public FloatingActionButton fabAdd;

    public YBLoginResp.YBLoginData loginData;
    public YBBeneficiaryUserAdapter beneficiaryAdapter;
    public YBBeneficiaryData selectedBeneficiary;
    public AlertMessages alertMessages;
    public APIManager apiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_yb_dashboard);
            ButterKnife.bind(this);
            // loginData is the screen's only source until a refresh replaces it; the search
            // watcher and OnClickEKYC read this field, so they see the latest data.
            loginData = (YBLoginResp.YBLoginData) getIntent().getSerializableExtra("ybLoginData");
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            beneficiaryAdapter = new YBBeneficiaryUserAdapter(this);
            lvBeneficiary.setAdapter(beneficiaryAdapter);
            // Each keystroke passes the full receiver list from loginData to the adapter, not the
            // rows currently shown, together with the whole query text.
            etSearch.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    beneficiaryAdapter.filter(s.toString(), loginData.BENEFICIARY);
                }

                public void afterTextChanged(Editable s) {
                }
            });
            // Runs after the adapter and the watcher exist, because setDashBoardData filters
            // through the adapter.
            setDashBoardData(loginData);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void setDashBoardData(YBLoginResp.YBLoginData data) {
        tvName.setText(data.SENDER_NAME);
        tvAddress.setText(data.SENDER_ADDRESS);
        tvMobileNo.setText(data.SENDER_MOBILENO);
        tvKYCStatus.setText(data.KYC_DONE ? R.string.yb_kyc_verified : R.string.yb_kyc_pending);
        // The rupee symbol is prefixed to the raw value before it is formatted into the resource;
        // for a limit of 25000 the argument is the symbol followed by 25000.
        tvTransLimit.setText(getString(R.string.yb_available_limit, getString(R.string.Rs_Symbol) + data.AVAILABLE_LIMIT));
        tvMonthlyLimit.setText(getString(R.string.yb_monthly_limit, getString(R.string.Rs_Symbol) + data.MONTHLY_LIMIT));
        // Applies the text already in the search box to the new list, so after a refresh the user
        // still sees only the rows that match the query.
        beneficiaryAdapter.filter(etSearch.getText().toString(), data.BENEFICIARY);
    }

    public void OnClickProceed() {
        finish();
    }

    public void OnClickEKYC() {
        alertMessages.showCustomMessage(getString(loginData.KYC_DONE ? R.string.yb_kyc_done_msg : R.string.yb_kyc_pending_msg));
    }

    /** A receiver not yet verified opens its OTP check; a verified one has nothing to do here. */
    public void onItemClickBeneficiary(int position) {
        YBBeneficiaryData data = beneficiaryAdapter.getItem(position);
        if (!data.BENE_OTP_VERIFIED) {
            Intent intent = new Intent(this, OTPVerifyActivity.class);
            // false makes OTPVerifyActivity keep the beneId extra instead of blanking it.
            intent.putExtra("isFromLogin", false);
            intent.putExtra("mobileNo", Constant.YB_LOGIN_MOBILE_NO);
            intent.putExtra("beneId", data.BENE_ID);
            // Request code 1 is what onActivityResult checks before refreshing after a successful
            // verification.
            startActivityForResult(intent, 1);
        }
    }

    public void OnClickFabAddBeneficiary() {
        Intent intent = new Intent(this, YBAddNewBeneficiary.class);
        intent.putExtra("mobileNo", Constant.YB_LOGIN_MOBILE_NO);
        // Request code 2 marks the add-receiver flow for onActivityResult.
        startActivityForResult(intent, 2);
    }

    public void OnClickDeleteBeneficiary(YBBeneficiaryData data) {
        // The receiver is kept in a field because the shared dialog listener has no argument for
        // it; it is read when the user confirms.
        selectedBeneficiary = data;
        alertMessages.showCustomMessage(getString(R.string.yb_delete), getString(R.string.yb_delete_confirm_msg, data.BENE_NAME), deleteClickListener);
    }

    public DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button sends the delete; any other button just closes the dialog.
            if (which == Dialog.BUTTON_POSITIVE) {
                // Uses the receiver stored by the most recent OnClickDeleteBeneficiary call.
                apiManager.deleteYBBeneficiary(Constant.GET_YB_DELETE_BENEFICIARY, Constant.YB_LOGIN_MOBILE_NO, selectedBeneficiary.BENE_ID);
            }
        }
    };

    /**
     * Attached to the delete success dialog and checks no button, so the list reloads once the
     * user dismisses that dialog by any button.
     */
    public DialogInterface.OnClickListener refreshClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            refreshLoginData();
        }
    };

    private void refreshLoginData() {
        // Asks the login endpoint again with the stored token and number; the reply arrives in
        // onApiListener under GET_YB_LOGIN.
        apiManager.getYBLogin(Constant.GET_YB_LOGIN, Constant.YB_TOKEN, Constant.YB_LOGIN_MOBILE_NO);
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int status, String body) {
            try {
                Debug.e("onSuccess YB dashboard resp:", requestCode + " " + body);
                YBLoginResp resp = new Gson().fromJson(body, YBLoginResp.class);
                YBLoginResp.ResponseInfo info = resp.Response.get(0);
                // Checks run from outer to inner: the gateway code, then the bank's RESP_CODE, and
                // then the request code decides what a success means. A success for any other
                // request code does nothing here.
                if (!info.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage("" + info.ResponseMessage);
                } else if (info.ybResponseMsg.RESP_CODE != 200) {
                    alertMessages.showCustomMessage("" + info.ybResponseMsg.RESP_MSG);
                } else if (requestCode == Constant.GET_YB_LOGIN) {
                    // The new data replaces the old object entirely, so the watcher and
                    // OnClickEKYC use it from now on.
                    loginData = info.ybResponseMsg.DATA;
                    setDashBoardData(loginData);
                } else if (requestCode == Constant.GET_YB_DELETE_BENEFICIARY) {
                    // A successful delete does not change the list locally; it waits for the
                    // dialog and then reloads everything through the login request.
                    alertMessages.showCustomSuccessMessage("" + info.ybResponseMsg.RESP_MSG, refreshClickListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }

        @Override
        public void onApiFinish(int requestCode, int status, String body) {
        }

        // Failure callbacks are left empty, so a failed refresh leaves the previous data on
        // screen.
        @Override
        public void onApiFailure(int requestCode, int status, String body) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: a receiver verified by OTP, 2: a receiver added.
        if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            refreshLoginData();
        }
    }

    @Override
    public void onDestroy() {
        // This static number is used by every request here and passed to OTPVerifyActivity and
        // YBAddNewBeneficiary; clearing it leaves the empty string for whatever reads it next.
        Constant.YB_LOGIN_MOBILE_NO = "";
        super.onDestroy();
    }
}
