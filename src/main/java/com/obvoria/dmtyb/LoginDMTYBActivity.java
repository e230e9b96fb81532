/*
 * Logs a user into the DMT YB service with a mobile number of exactly 10 characters after
 * trimming. Tapping the login button, or typing text that reaches that length, checks the number,
 * stores it in loginMobileNo and sends the login request through APIManager. The listener sends
 * only a successful GET_DMT_YB_LOGIN reply on to getDMTLoginResponseHandle. A success code saves
 * the reply, number and sender id in Constant's static fields and opens the dashboard. A "Mobile
 * Number not Register" reply instead opens registration with the number, and onDestroy empties the
 * static token.
 */
package com.obvoria.dmtyb;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obvoria.dmtyb.gson.resp.DMTYBLoginResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

public class LoginDMTYBActivity extends BaseActivity {

    /**
     * These view fields are assigned by the generated binding when ButterKnife.bind runs in
     * onCreate, and its unbind sets them back to null.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.llNewUser)
    public LinearLayout llNewUser;
    @BindView(R.id.tvInLayMobileNo)
    public TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    public TextInputEditText tvInEditMobileNo;
    @BindView(R.id.btnLogin)
    public AppCompatButton btnLogin;

    /**
     * Created in onCreate and given onApiListener, so every reply to a request it sends comes back
     * through that listener.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /** The number of the last login request, which a successful reply stores. */
    private String loginMobileNo = "";
    /** Set while the field's text is restored after recreation, which starts no login. */
    private boolean restoring = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before binding finds views, and the watcher in
        // initView needs the bound field; an exception here is only printed, so setup may stop
        // partway.
        try {
            setContentView(R.layout.activity_dmt_yb_login_v2);
            ButterKnife.bind(this);
            alertMessages = new AlertMessages(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        restoring = true;
        super.onRestoreInstanceState(savedInstanceState);
        restoring = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constant.DMT_YB_TOKEN = "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The top menu item opens the transaction history screen without checking login state.
        if (id == R.id.action_top_trans) {
            startActivity(new Intent(this, TransHistoryDMTYBActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dashboard_dmt_yb));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // The autofill helper is called only on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // The watcher both refreshes the error shown under the field and may start a login.
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llNewUser)
    public void OnClickNewUserRegistrationPage() {
        try {
            String mobNo = tvInEditMobileNo.getText().toString().trim();
            // The error text depends on the untrimmed text: an empty field gets
            // yb_error_mobileno1, while "   " trims to an empty string but is not itself empty, so
            // it gets yb_error_mobileno2, as "12345" does.
            if (Utils.isEmpty(mobNo) || mobNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
                return;
            }

            Intent intent = new Intent(this, RegistrationDMTYBActivity.class);
            intent.putExtra("mobileNo", mobNo);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnLogin)
    public void OnClickProceed() {
        try {
            String mobNo = tvInEditMobileNo.getText().toString().trim();
            if (Utils.isEmpty(mobNo) || mobNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
                return;
            }
            // Stored before the request goes out, so the reply handler reads this value rather
            // than the field.
            loginMobileNo = mobNo;
            apiManager.getDMTYBLogin(Constant.GET_DMT_YB_LOGIN, mobNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only success replies are acted on; failure and finish do nothing here, so a failed login
     * shows nothing from this class.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_DMT_YB_LOGIN) {
                getDMTLoginResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    /**
     * Parses the reply with Gson; a null parse result does nothing, and any exception, such as a
     * missing ResponseCode, is only printed.
     */
    private void getDMTLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT YB login resp:", "-" + response);
            Gson gson = new Gson();
            DMTYBLoginResp dmtybLoginResp = gson.fromJson(response, DMTYBLoginResp.class);
            if (dmtybLoginResp != null) {
                // The code is compared ignoring case, and success stores the whole reply in
                // Constant for later screens as well as passing it to the dashboard.
                if (dmtybLoginResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    Constant.dmtybLoginResp = dmtybLoginResp;
                    // The number is the one the request logged in with, whatever the field holds now.
                    Constant.DMT_YB_LOGIN_MOBILE_NO = loginMobileNo;
                    Constant.DMT_YB_SENDER_ID = dmtybLoginResp.senderId;
                    Toast.makeText(this, "" + dmtybLoginResp.ResponseMessage, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, DashboardDMTYBActivity.class);
                    intent.putExtra("dmtYBLoginResp", dmtybLoginResp);
                    startActivity(intent);
                } else if (Utils.isNotEmpty(dmtybLoginResp.ResponseMessage) && dmtybLoginResp.ResponseMessage.equalsIgnoreCase("Mobile Number not Register")) {
                    llNewUser.performClick();
                } else {
                    alertMessages.showCustomMessage("" + dmtybLoginResp.ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the view it watches and switches on its id; only the mobile-number field has a case.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.tvInEditMobileNo:
                    // Runs after every edit, choosing the message by whether the untrimmed text is
                    // empty.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1));
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit that leaves exactly 10 trimmed characters fires login again, including an
            // edit that replaces one digit; the text restored after recreation does not.
            if (!restoring && Utils.isNotEmpty(s.toString()) && s.toString().trim().length() == 10) {
                // This goes through the button's bound click listener, so OnClickProceed repeats
                // the length check before sending.
                btnLogin.performClick();
            }
        }
    }

}
