/*
 * Takes a mobile number, sends a login request through APIManager and sends the user to one of
 * three activities depending on the reply. The request is started by OnClickProceed or
 * OnClickRegistrationPage, but only when the trimmed input has exactly 10 characters. The reply
 * comes back asynchronously through onApiListener, which onCreate registers.
 * getYBLoginResponseHandle checks the outer ResponseCode, parses the body with Gson and picks the
 * dashboard, registration or OTP screen from RESP_CODE. GenericTextWatcher updates the error text
 * on each edit, and onDestroy empties the shared token Constant.YB_TOKEN.
 */
package com.obvoria.yesbank;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBLoginResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class YBLoginActivity extends BaseActivity {

    @BindView(R.id.llNewUserContainer)
    public LinearLayout llNewUserContainer;
    @BindView(R.id.tvLogin)
    public TextView tvLogin;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    /**
     * Found by id in initView, not by ButterKnife, so these fields stay null until initView runs.
     */
    public TextInputEditText mobileInput;
    public TextView mobileErrorText;

    public Toolbar toolbar;
    public AlertMessages alertMessages;

    public APIManager apiManager;

    /**
     * Compared with RESP_CODE inside the first Response element's ybResponseMsg to choose the next
     * screen.
     */
    public final int respCodeSuccess = 200;
    public final int respCodeNewUser = 500;
    public final int respCodeOtpRequired = 700;

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.yb_tbar_yes_bank_login));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // The lookups must come before the watcher is added, because the watcher reads
            // mobileErrorText and mobileInput.
            mobileInput = findViewById(R.id.etMobileNo);
            mobileErrorText = findViewById(R.id.tvErrMobileNo);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // The watcher is given the input view so that afterTextChanged can tell which field
            // changed by its id.
            mobileInput.addTextChangedListener(new GenericTextWatcher(mobileInput));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.btnLogin)
    public void OnClickProceed() {
        try {
            // Only the trimmed length is checked here. " 9876543210 " sends a request; "98765"
            // shows yb_error_mobileno2; an empty field shows yb_error_mobileno1.
            String mobileNo = mobileInput.getText().toString().trim();
            if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                // The result is not returned here; it arrives later in onApiSuccess under the
                // GET_YB_LOGIN request code.
                apiManager.getYBLogin(Constant.GET_YB_LOGIN, Constant.YB_TOKEN, mobileNo);
            } else {
                mobileErrorText.setText(Utils.isEmpty(mobileNo) ? getString(R.string.yb_error_mobileno1) : getString(R.string.yb_error_mobileno2));
                mobileErrorText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Sends the same login request as OnClickProceed, and the server's RESP_CODE decides whether
     * registration opens. Invalid input only shows the error view, whose text is whatever was last
     * set.
     */
    @OnClick(R.id.tvRegister)
    public void OnClickRegistrationPage() {
        try {
            String mobileNo = mobileInput.getText().toString().trim();
            if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                apiManager.getYBLogin(Constant.GET_YB_LOGIN, Constant.YB_TOKEN, mobileNo);
            } else {
                mobileErrorText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Set up at field declaration, so it already exists when onCreate passes it to setListner.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int status, String body) {
            // Other request codes are ignored. Finish and failure do nothing here, so a failed
            // call gives the user no message from this screen.
            if (requestCode == Constant.GET_YB_LOGIN)
                getYBLoginResponseHandle(body);
        }

        @Override
        public void onApiFinish(int requestCode, int status, String body) {

        }

        @Override
        public void onApiFailure(int requestCode, int status, String body) {
        }
    };

    /**
     * Parses twice: org.json checks each element's ResponseCode against Constant.RESPONSE_CODE,
     * then Gson parses the whole body and only Response.get(0) is read. Each matching element
     * therefore repeats the routing based on the first element.
     */
    private void getYBLoginResponseHandle(String body) {
        try {
            Debug.e("onSuccess YB login resp:", "-" + body.toString());
            JSONObject jsonObject = new JSONObject(body);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            // getJSONArray throws if "Response" is missing, so that case reaches the catch rather
            // than the null check.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    if (object.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        YBLoginResp obj = new Gson().fromJson(body, YBLoginResp.class);
                        // RESP_CODE 200 opens the dashboard with DATA as "ybLoginData", 500 opens
                        // registration and 700 opens OTP verification with isFromLogin set to
                        // true.
                        if (obj != null && obj.Response.get(0).ybResponseMsg.RESP_CODE == respCodeSuccess) {
                            // Stored in a static field of Constant, so it lasts beyond this
                            // activity for as long as the process lives.
                            Constant.YB_LOGIN_MOBILE_NO = mobileInput.getText().toString().trim();
                            Intent intent = new Intent(YBLoginActivity.this, YBDashboardActivity.class);
                            intent.putExtra("ybLoginData", obj.Response.get(0).ybResponseMsg.DATA);
                            startActivity(intent);
                        } else if (obj != null && obj.Response.get(0).ybResponseMsg.RESP_CODE == respCodeNewUser) {
                            Intent intent = new Intent(YBLoginActivity.this, YBRegistrationActivity.class);
                            // The field is checked again because it may have been edited since the
                            // request was sent. If it no longer has 10 characters, an empty string
                            // is passed.
                            intent.putExtra("mobileNo", Utils.isNotEmpty(mobileInput.getText().toString()) && mobileInput.getText().toString().trim().length() == 10 ? mobileInput.getText().toString().trim() : "");
                            startActivity(intent);
                        } else if (obj != null && obj.Response.get(0).ybResponseMsg.RESP_CODE == respCodeOtpRequired) {
                            Intent intent = new Intent(YBLoginActivity.this, OTPVerifyActivity.class);
                            intent.putExtra("isFromLogin", true);
                            intent.putExtra("mobileNo", mobileInput.getText().toString().trim());
                            startActivity(intent);
                        } else {
                            // If Gson returned null, reading obj.Response throws here and the
                            // catch shows the exception message instead.
                            alertMessages.showCustomMessage("" + obj.Response.get(0).ybResponseMsg.RESP_MSG);
                        }
                    } else {
                        // A non-matching outer ResponseCode shows that element's ResponseMessage
                        // and skips the Gson parse.
                        alertMessages.showCustomMessage("" + object.getString("ResponseMessage"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yb_login);
        alertMessages = new AlertMessages(this);
        try {
            // APIManager and its listener are set up before initView, so a button press can never
            // reach a null apiManager.
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only etMobileNo is handled; a watcher attached to any other view does nothing.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            String value = editable.toString();
            switch (view.getId()) {
                case R.id.etMobileNo:
                    // On every edit the message is chosen first, empty versus wrong length, and
                    // then Utils.setErrorVisibility is given both views to decide whether it
                    // shows.
                    mobileErrorText.setText(Utils.isEmpty(value) ? getString(R.string.yb_error_mobileno1) : getString(R.string.yb_error_mobileno2));
                    Utils.setErrorVisibility(mobileInput, mobileErrorText);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The token is a static value shared across the app, and it is emptied when this screen is
        // destroyed.
        Constant.YB_TOKEN = "";
    }
}
