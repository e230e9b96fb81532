/*
 * Collects a mobile number and asks the server, through APIManager, whether that number can log
 * in, then opens the next screen the reply calls for. onCreate binds the views, creates
 * AlertMessages and an APIManager whose listener is onApiListener, and sets up the toolbar and a
 * text watcher. The login button, the BC container and the watcher reaching ten characters each
 * send the same GET_DMT_LOGIN request. A successful reply goes to getDMTLoginResponseHandle, which
 * sends the user to the dashboard, registration or OTP screen, or shows a message. The PPI
 * container opens the KYC screen directly, and onDestroy clears the shared Constant.DMT_TOKEN.
 */
package com.obvoria.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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
import com.obvoria.dmt.gson.resp.DMTLoginResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginDMTActivity extends BaseActivity {

    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.llBCContainer)
    public LinearLayout llBCContainer;
    @BindView(R.id.llPPIContainer)
    public LinearLayout llPPIContainer;
    @BindView(R.id.tvInLayMobileNo)
    public TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    public TextInputEditText tvInEditMobileNo;

    @BindView(R.id.btnLogin)
    public AppCompatButton btnLogin;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public final int stateIdle = 0, stateLoading = 1, stateError = -1;

    /*INIT*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup failure is only printed, and the activity stays open with whatever was
        // initialised before the exception.
        try {
            setContentView(R.layout.activity_dmt_login_v2);
            // Binding must follow setContentView, because the @BindView lookups search the layout
            // that call inflates.
            ButterKnife.bind(this);

            /*INIT*/
            alertMessages = new AlertMessages(this);
            apiManager = new APIManager(this);
            // onApiListener is a field initialiser, so it is already set here; it must be
            // registered before any request so replies reach onApiSuccess.
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dashboard_dmt));
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar just installed by the previous call.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow behaves exactly like the system back action.
                LoginDMTActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Autofill exists only from Android 8.0 (API 26), so the helper is called only on
            // those versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************
     CLICK LISTENER
     ************************************************************/

    @OnClick(R.id.btnLogin)
    public void OnClickProceed() {
        try {
            // Validation uses the trimmed text, but the choice of message uses the raw text: ""
            // gives yb_error_mobileno1, while "   " or "98765" give yb_error_mobileno2.
            String mobileNumber = tvInEditMobileNo.getText().toString().trim();
            if (Utils.isEmpty(mobileNumber) || (mobileNumber.length() != 10)) {
                String msg = getString(Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? R.string.yb_error_mobileno2 : R.string.yb_error_mobileno1);
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, msg, true);
                return;
            }
            // Only sends the request; the result arrives later through onApiListener.onApiSuccess.
            apiManager.getDMTLogin(Constant.GET_DMT_LOGIN, mobileNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llBCContainer)
    public void OnClickBCRegistrationPage() {
        try {
            // Runs the same check and sends the same login request as OnClickProceed, so tapping
            // the BC container behaves like the login button.
            String mobileNumber = tvInEditMobileNo.getText().toString().trim();
            if (Utils.isEmpty(mobileNumber) || (mobileNumber.length() != 10)) {
                String msg = getString(Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? R.string.yb_error_mobileno2 : R.string.yb_error_mobileno1);
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, msg, true);
                return;
            }
            apiManager.getDMTLogin(Constant.GET_DMT_LOGIN, mobileNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llPPIContainer)
    public void OnClickPPIRegistrationPage() {
        try {
            // Opens the KYC screen with no number check and no extras.
            startActivity(new Intent(this, KYCManualDMTActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************************
     ************************ API RESPONSE *****************************
     **********************************************************************/

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiID, int responseCode, String response) {
            // Only the GET_DMT_LOGIN reply is handled; any other api id is ignored.
            if (apiID == Constant.GET_DMT_LOGIN) {
                getDMTLoginResponseHandle(response);
            }
        }

        // Failures and completion are left empty, so a failed request shows nothing to the user.
        @Override
        public void onApiFailure(int apiID, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int apiID, int responseCode, String response) {
        }
    };

    private void getDMTLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT login resp:", "-" + response.toString());
            JSONObject jsonObject = new JSONObject(response);
            // getJSONArray throws if Response is missing or is not an array; the catch below then
            // ends handling silently.
            JSONArray lstLoginResponse = jsonObject.getJSONArray("Response");
            if (lstLoginResponse == null || lstLoginResponse.length() <= 0) {
                return;
            }
            for (int i = 0; i < lstLoginResponse.length(); i++) {
                // Each element's ResponseCode is compared case-insensitively with
                // Constant.RESPONSE_CODE, and each element that matches triggers the routing
                // below.
                JSONObject root = lstLoginResponse.getJSONObject(i);
                String RC = root.getString("ResponseCode");
                if (RC.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Gson gson = new Gson();
                    // The whole response is parsed again with Gson, and routing always reads
                    // Response.get(0), whichever element i matched.
                    DMTLoginResp dmtLoginResp = gson.fromJson(response, DMTLoginResp.class);
                    // response_status_id picks the route: 0 opens the dashboard with dmpLoginData,
                    // 1 opens registration, -1 opens OTP verification, and any other value shows
                    // the server message.
                    if (dmtLoginResp != null && dmtLoginResp.Response.get(0).dmtResponseMsg.response_status_id == 0) {
                        // User Exists
                        Intent intent = new Intent(this, DashboardDMTActivity.class);
                        intent.putExtra("dmpLoginData", dmtLoginResp.Response.get(0).dmtResponseMsg.dmpLoginData);
                        startActivity(intent);
                    } else if (dmtLoginResp != null && dmtLoginResp.Response.get(0).dmtResponseMsg.response_status_id == 1) {
                        // New User - Registration
                        Intent intent = new Intent(this, RegistrationDMTActivity.class);
                        // The number is read from the field when the reply arrives, and
                        // registration gets an empty string unless the trimmed text is exactly ten
                        // characters.
                        String userMobileNo = "";
                        if (Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) && (tvInEditMobileNo.getText().toString().trim().length() == 10)) {
                            userMobileNo = tvInEditMobileNo.getText().toString().trim();
                        }
                        intent.putExtra("mobileNo", userMobileNo);
                        startActivity(intent);
                    } else if (dmtLoginResp != null && dmtLoginResp.Response.get(0).dmtResponseMsg.response_status_id == -1) {
                        // OTP Verification Needed
                        Intent intent = new Intent(this, OTPVerifyDMTActivity.class);
                        // OTP verification is told it came from login and gets the trimmed field
                        // text with no length check.
                        intent.putExtra("isFromLogin", true);
                        intent.putExtra("mobileNo", tvInEditMobileNo.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        // Prefixing "" turns a null message into the text "null" rather than
                        // failing.
                        alertMessages.showCustomMessage("" + dmtLoginResp.Response.get(0).dmtResponseMsg.message);
                    }
                } else {
                    // A non-matching element shows its own ResponseMessage, so several such
                    // elements show several messages.
                    String responseMsg = root.getString("ResponseMessage");
                    alertMessages.showCustomMessage("" + responseMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*MENU*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The top menu's history item opens the DMT transaction history.
        if (id == R.id.action_top_trans) {
            Intent i = new Intent(this, TransHistoryDMTActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the static token shared through Constant, which every other reader of
        // Constant.DMT_TOKEN then sees as empty.
        Constant.DMT_TOKEN = "";
    }

    /**
     * Inner class so it can reach btnLogin and the input layout of the enclosing activity.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // Each edit that leaves exactly ten characters after trimming fires the login button's
            // @OnClick handler, so typing the tenth digit sends the request with no tap.
            if (Utils.isNotEmpty(charSequence.toString()) && (charSequence.toString().trim().length() == 10)) {
                btnLogin.performClick();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Only the mobile field's id is handled; after each edit it calls the three-argument
            // setErrorVisibility with the message chosen the same way as in OnClickProceed.
            switch (view.getId()) {
                case R.id.tvInEditMobileNo:
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, getString(Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? R.string.yb_error_mobileno2 : R.string.yb_error_mobileno1));
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
