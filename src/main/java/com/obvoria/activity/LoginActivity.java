/*
 * Validates the user ID and password fields, then sends them to the server with a device
 * identifier and a SHA-512 checksum. The identifier is created once as a random UUID and reused
 * from PreferenceManager on later attempts. The reply reaches loginListener, which stores the
 * session values and replaces this screen with MainActivity. Storing the KCode is what lets
 * MainActivity skip login on later launches.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.LoginInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.util.UUID;

/**
 * Signs the agent or distributor in: user ID and password, checked on the server together with
 * this device's identifier, and the reply's session kept in PreferenceManager.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tvInLayUserId)
    public TextInputLayout tvInLayUserId;
    @BindView(R.id.tvInEditUserId)
    public TextInputEditText tvInEditUserId;
    @BindView(R.id.tvInLayPassword)
    public TextInputLayout tvInLayPassword;
    @BindView(R.id.tvInEditPassword)
    public TextInputEditText tvInEditPassword;
    @BindView(R.id.btnLogin)
    public AppCompatButton btnLogin;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Utils.clearErrorWhenFilled(tvInLayUserId, tvInLayPassword);
        alertMessages = new AlertMessages(this);
        apiManager = new APIManager(this);
        apiManager.setListner(loginListener);
        mToolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(mToolbar);
    }

    @OnClick(R.id.btnLogin)
    public void OnClickLogin() {
        try {
            String userId = tvInEditUserId.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces count as part of it,
            // unlike in the user ID.
            String password = tvInEditPassword.getText().toString();
            // Fields are checked in order, and each check clears its error once it passes, so only
            // the first empty field shows a message.
            if (Utils.isEmpty(userId)) {
                Utils.setErrorVisibility(tvInLayUserId, tvInEditUserId, getString(R.string.err_user_id));
                return;
            }
            Utils.setErrorVisibility(tvInLayUserId, tvInEditUserId, null);
            if (Utils.isEmpty(password)) {
                Utils.setErrorVisibility(tvInLayPassword, tvInEditPassword, getString(R.string.err_password));
                return;
            }
            Utils.setErrorVisibility(tvInLayPassword, tvInEditPassword, null);
            String deviceIdentifier = PreferenceManager.getDeviceIdentifier();
            // The UUID is stored before the request, so a retry after a failed login sends the
            // same identifier.
            if (Utils.isEmpty(deviceIdentifier)) {
                deviceIdentifier = UUID.randomUUID().toString();
                PreferenceManager.putDeviceIdentifier(deviceIdentifier);
            }
            // The server checks this digest of userId|deviceIdentifier|salt. The salt comes from a
            // resource string decrypted at runtime, so all three parts and their order must match
            // the server's.
            String sha512 = Utils.getSHA512(userId + "|" + deviceIdentifier + "|" + Utils.GetDecryptStr(getString(R.string.login_checksum_saltkey)));
            // Hides the keyboard so that the error dialog or the next screen is not covered.
            Utils.hideSoftKeyboard(btnLogin, this);
            apiManager.getLogin(Constant.LOGIN, userId, password, deviceIdentifier, sha512);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public APIManager.onApiListener loginListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.LOGIN) {
                loginResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
            // Every transport failure shows the same generic server error, whatever the response
            // holds.
            alertMessages.showCustomErrorMessage(getString(R.string.err_server));
        }
    };

    private void loginResponseHandle(String response) {
        try {
            Debug.e("login resp", "" + response);
            LoginInfo loginInfo = new Gson().fromJson(response, LoginInfo.class);
            // A non-success status keeps the user on this screen with the server's message.
            if (!Constant.STATUS_CODE.equalsIgnoreCase(loginInfo.StatusCode)) {
                alertMessages.showCustomErrorMessage("" + loginInfo.StatusMessage);
                return;
            }
            PreferenceManager.putKCode(loginInfo.KCode);
            PreferenceManager.putSessionId(loginInfo.SessionId);
            // Overwrites the locally generated identifier with the one the server returns, so
            // later logins send that value.
            PreferenceManager.putDeviceIdentifier(loginInfo.DeviceIdentifier);
            PreferenceManager.putDatabaseLatitude(loginInfo.Latitude);
            PreferenceManager.putDatabaseLongitude(loginInfo.Longitude);
            PreferenceManager.putShowBalance(loginInfo.ShowBalance);
            PreferenceManager.putUserType(loginInfo.UserType);
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes login from the back stack, so Back on the dashboard does not
            // return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
