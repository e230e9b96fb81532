/*
 * Base activity that tracks, through static flags shared by every subclass, whether the app as a
 * whole has come to the foreground, and runs onAppStart each time it does. onAppStart sends signed
 * requests for the app version, device verification and KYC status. Their responses come back
 * through onApiListener and are routed by request type to private handlers through static forward
 * methods. Depending on the response, a handler shows a store-update dialog, clears preferences
 * and opens login, or shows a KYC prompt that can be skipped once per day. It also wraps the base
 * context for locale and ViewPump, and offers a location-enable dialog whose result restarts
 * MainActivity.
 */
package com.obvoria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.AppVersionInfo;
import com.obvoria.gson.resp.GetKYCStatusResp;
import com.obvoria.gson.resp.LoginInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class BaseActivity extends AppCompatActivity {
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Static foreground flags shared by all subclasses. When screen A opens screen B, B.onStart
     * runs before A.onStop and sets isChangeScrFg and isScrInFg. A.onStop then sees both flags
     * true and does not count it as the app leaving. Pressing Home from B finds isScrInFg already
     * false and pauses the app.
     */
    public static boolean isChangeScrFg;
    public static boolean isScrInFg;
    public static boolean isAppInFg;
    /**
     * Request code for the location settings screen, checked in onActivityResult.
     */
    public static int RESULT_CODE_ENABLE_LOCATION = 11111;
    /**
     * Only successes are acted on; onApiFinish and onApiFailure are left empty, so a failed check
     * leaves the current screen untouched.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(final int requestType, int responseCode, String response) {
            if (requestType == Constant.APP_VERSION) {
                forwardAppVersionResponse(BaseActivity.this, response);
            } else if (requestType == Constant.VERIFY_DEVICE) {
                forwardVerifyDeviceResponse(BaseActivity.this, response);
            } else if (requestType == Constant.GET_KYC_STATUS) {
                forwardKYCStatusResponse(BaseActivity.this, response);
            }
        }

        @Override
        public void onApiFinish(int requestType, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int requestType, int responseCode, String response) {
        }
    };

    /**
     * checkAppVersionAPI runs first and creates apiManager, which the KYC call below relies on.
     * Device verification is sent only when both the KCode and the device identifier are stored.
     * KYC status is requested only when Constant.AGENT or Constant.DISTRIBUTOR equals "MD"
     * (ignoring case) and both the KCode and the session id are stored.
     */
    public void onAppStart() {
        checkAppVersionAPI();
        if (Utils.isNotEmpty(PreferenceManager.getKCode()) && Utils.isNotEmpty(PreferenceManager.getDeviceIdentifier())) {
            verifyDeviceAPI();
        }
        if (("MD".equalsIgnoreCase(Constant.AGENT) || "MD".equalsIgnoreCase(Constant.DISTRIBUTOR)) && Utils.isNotEmpty(PreferenceManager.getKCode()) && Utils.isNotEmpty(PreferenceManager.getSessionId())) {
            apiManager.getKYCStatus(Constant.GET_KYC_STATUS, getCheckSumStringForGetKYCStatus());
        }
    }

    /**
     * Empty hook that onStop calls when the app as a whole leaves the foreground.
     */
    public void onAppPause() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale is applied first and the ViewPump wrapper goes around that result, so the
        // views are inflated with the localized context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the location settings screen, whether enabled or not, restarts
        // MainActivity as a new task with the back stack cleared, then closes this screen.
        if (requestCode == RESULT_CODE_ENABLE_LOCATION) {
            Intent intent = new Intent(BaseActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onStart() {
        // The first activity to start while the app is in the background triggers onAppStart.
        // Later starts only mark a screen change.
        if (!isAppInFg) {
            isAppInFg = true;
            isChangeScrFg = false;
            onAppStart();
        } else {
            isChangeScrFg = true;
        }
        isScrInFg = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The app is treated as gone to the background unless another screen has just started in
        // its place.
        if (!(isScrInFg && isChangeScrFg)) {
            isAppInFg = false;
            onAppPause();
        }
        isScrInFg = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showLocationEnableAlert() {
        try {
            // The full-screen dialog cannot be cancelled and is never dismissed here. Its only way
            // out is the button, which leads to onActivityResult and a restart.
            final Dialog dialog = new Dialog(BaseActivity.this, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.view_location_enable_alert_dialog);
            dialog.show();

            final TextView tvMessageTxt = dialog.findViewById(R.id.tvMessageTxt);
            final TextView tvEnableLocation = dialog.findViewById(R.id.tvEnableLocation);
            final AppCompatTextView tvVersionName = dialog.findViewById(R.id.tvVersionName);

            // Shows the same version name and code that appVersionResponseHandle compares the
            // server version against.
            tvVersionName.setText("v " + "6.3" + " (" + 121 + ")");

            tvMessageTxt.setText(getString(R.string.alert_msg_location_service1) + " " + getString(R.string.app_name) + getString(R.string.alert_msg_location_service2) + " " + getString(R.string.app_name) + " " + getString(R.string.alert_msg_location_service3));

            tvEnableLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(myIntent, RESULT_CODE_ENABLE_LOCATION);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call replaces alertMessages and apiManager with new instances tied to this activity's
     * listener. A new random UUID key is made per request, so the checksum over package, key and
     * salt differs every time. The package and key are sent alongside the checksum.
     */
    private void checkAppVersionAPI() {
        try {
            alertMessages = new AlertMessages(BaseActivity.this);
            apiManager = new APIManager(BaseActivity.this);
            apiManager.setListner(onApiListener);

            String packageName = getApplicationContext().getPackageName();
            String key = UUID.randomUUID().toString();
            String loginOriginalStr = packageName + "|" + key + "|" + Utils.GetDecryptStr(getString(R.string.APP_VERSION_SALT_KEY));
            String sha512 = Utils.getSHA512(loginOriginalStr);
            Debug.e("call SHA512", "" + sha512);
            sha512 = Utils.getSHA512(loginOriginalStr);

            apiManager.getAppVersion(Constant.APP_VERSION, packageName, key, sha512);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A BundleID matching the current role replaces the download URL with a fixed store link and
     * makes the update forced. Every "v" is stripped from Version and the rest is parsed as an
     * integer: "v125" becomes 125, which is above 121, so the dialog appears. A value like "6.4"
     * makes parseInt throw, which is caught, and no dialog is shown.
     */
    private void appVersionResponseHandle(String response) {
        try {
            Debug.e("onSuccess app version resp:", "-" + response);
            Type type = new TypeToken<AppVersionInfo>() {
            }.getType();
            AppVersionInfo appVersionInfo = new Gson().fromJson(response, type);
            boolean isCancelable = true;
            if (appVersionInfo != null && Utils.isNotEmpty(appVersionInfo.Version)) {
                if (Utils.isNotEmpty(appVersionInfo.BundleID)) {
                    if ("MD".equalsIgnoreCase(Constant.AGENT) && appVersionInfo.BundleID.equalsIgnoreCase("com.multilinkworld.agent.mos")) {
                        appVersionInfo.DownloadURL = "https://play.google.com/store/apps/details?id=com.multilinkworld.agent.mos";
                        isCancelable = false;
                    } else if ("MD".equalsIgnoreCase(Constant.DISTRIBUTOR) && appVersionInfo.BundleID.equalsIgnoreCase("com.multilinkworld.d.mos")) {
                        appVersionInfo.DownloadURL = "https://play.google.com/store/apps/details?id=com.multilinkworld.d.mos";
                        isCancelable = false;
                    } else if ("MD".equalsIgnoreCase(Constant.MASTER_DISTRIBUTOR) && appVersionInfo.BundleID.equalsIgnoreCase("com.multilinkworld.md.mos")) {
                        appVersionInfo.DownloadURL = "https://play.google.com/store/apps/details?id=com.multilinkworld.md.mos";
                        isCancelable = false;
                    }
                }
                String appVersion = appVersionInfo.Version;
                appVersion = appVersion.replace("v", "");
                Debug.e("call", "API-:" + appVersion + " APP-VNAME:" + "6.3");
                if (121 < Integer.parseInt(appVersion)) {
                    String msg = "A new version (" + appVersionInfo.Version + ") of " + getString(R.string.app_name) + " is available";
                    showDownloadAppAlert(msg, appVersionInfo.DownloadURL, isCancelable);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static entry point the listener uses to reach the private handler on the given activity.
     */
    public static void forwardAppVersionResponse(BaseActivity baseActivity, String response) {
        baseActivity.appVersionResponseHandle(response);
    }

    private void verifyDeviceAPI() {
        try {
            alertMessages = new AlertMessages(BaseActivity.this);
            apiManager = new APIManager(BaseActivity.this);
            apiManager.setListner(onApiListener);

            String deviceIdentifier = PreferenceManager.getDeviceIdentifier();
            String kCode = PreferenceManager.getKCode();

            // The checksum covers the KCode, the device identifier and the login salt, in that
            // order.
            String loginOriginalStr = kCode + "|" + deviceIdentifier + "|" + Utils.GetDecryptStr(getString(R.string.login_checksum_saltkey));
            String sha512 = Utils.getSHA512(loginOriginalStr);
            apiManager.verifyDeviceAPICall(Constant.VERIFY_DEVICE, kCode, deviceIdentifier, sha512);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any StatusCode other than Constant.STATUS_CODE wipes every stored preference and sends the
     * user to LoginActivity, closing this screen. A null response gives a null LoginInfo and
     * nothing happens; a missing StatusCode throws inside the try and is only printed.
     */
    private void verifyDeviceResponseHandle(String response) {
        try {
            Debug.e("verify device", " resp:" + response);
            Gson gson = new Gson();
            LoginInfo loginInfo = gson.fromJson(response, LoginInfo.class);
            if (loginInfo != null && !loginInfo.StatusCode.equalsIgnoreCase(Constant.STATUS_CODE)) {
                PreferenceManager.clearAll();
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void forwardVerifyDeviceResponse(BaseActivity baseActivity, String response) {
        baseActivity.verifyDeviceResponseHandle(response);
    }

    /**
     * Nothing happens when PopUpRequired is false. If skipping is allowed, the prompt appears with
     * a Skip option unless Skip was already used today; in that case the method returns early. If
     * skipping is not allowed, the prompt always appears without Skip.
     */
    private void getKYCStatusResponseHandle(String response) {
        try {
            Debug.e("check KYC status", " resp:" + response);
            Gson gson = new Gson();
            GetKYCStatusResp getKYCStatusResp = gson.fromJson(response, GetKYCStatusResp.class);
            if (getKYCStatusResp.PopUpRequired) {
                boolean isSkipFlag = false;
                Date c = Calendar.getInstance().getTime();
                System.out.println("Current time 1 => " + c);

                // Must use the same "dd-MM-yyyy" format as the Skip handler that stores the date,
                // or the string comparison would never match.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String currentDate = df.format(c);
                Debug.e("call 1", "Current Date:" + currentDate);
                Debug.e("call 1", "Pref Date:" + PreferenceManager.getCurrentDateForKYCAlert());
                if (getKYCStatusResp.SkipAllowed && !currentDate.equalsIgnoreCase(PreferenceManager.getCurrentDateForKYCAlert()) || (getKYCStatusResp.SkipAllowed && Utils.isEmpty(PreferenceManager.getCurrentDateForKYCAlert()))) {
                    Debug.e("call", "Show KYC Alert");
                    isSkipFlag = getKYCStatusResp.SkipAllowed;
                } else if (getKYCStatusResp.SkipAllowed) {
                    return;
                }
                showKYCStatusAlertDialog(isSkipFlag);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void forwardKYCStatusResponse(BaseActivity baseActivity, String response) {
        baseActivity.getKYCStatusResponseHandle(response);
    }

    /**
     * Returns "KCode|SessionId|hash", where the hash covers the KCode, the session id and the
     * login salt. It returns an empty string if building it throws.
     */
    private String getCheckSumStringForGetKYCStatus() {
        String finalCheckSum = "";
        try {
            String loginOriginalStr = PreferenceManager.getKCode() + "|" + PreferenceManager.getSessionId() + "|" + Utils.GetDecryptStr(getString(R.string.login_checksum_saltkey));
            String checkSum = Utils.getSHA512(loginOriginalStr);
            finalCheckSum = PreferenceManager.getKCode() + "|" + PreferenceManager.getSessionId() + "|" + checkSum;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return finalCheckSum;
    }

    /**
     * The dialog is non-cancellable whatever isCancelable says. That flag only decides whether the
     * store link is pinned to one browser package (true) or left for the system to choose (false).
     */
    private void showDownloadAppAlert(String msg, final String downloadUrl, final boolean isCancelable) {
        try {
            final Dialog dialog = new Dialog(BaseActivity.this, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.view_app_version_alter_dialog);
            ImageView ivAppLogo = dialog.findViewById(R.id.ivAppLogo);
            TextView tvUpdateAppMsg = dialog.findViewById(R.id.tvUpdateAppMsg);
            TextView tvPlayStore = dialog.findViewById(R.id.tvPlayStore);
            AppCompatTextView tvVersionName = dialog.findViewById(R.id.tvVersionName);

            tvVersionName.setText("v " + "6.3" + " (" + 121 + ")");

            ivAppLogo.setImageResource(R.mipmap.ic_launcher_md_mgiglobal);
            tvUpdateAppMsg.setText(msg);
            tvPlayStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a URL, tapping clears all preferences, opens the link and removes this
                    // task after 500 ms, so the app is closed behind the store. With no URL, an
                    // error is shown and the dialog stays open.
                    if (Utils.isNotEmpty(downloadUrl)) {
                        PreferenceManager.clearAll();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(downloadUrl));
                        if (isCancelable) {
                            i.setPackage("com.android.chrome");
                        }
                        BaseActivity.this.startActivity(i);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                BaseActivity.this.finishAndRemoveTask();
                            }
                        }, 500);
                    } else {
                        alertMessages.showCustomErrorMessage(getString(R.string.err_download_app));
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skip is shown only when isSkipFlag is set. Tapping it stores today's date, which makes
     * getKYCStatusResponseHandle return early for the rest of that day.
     */
    private void showKYCStatusAlertDialog(boolean isSkipFlag) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            final View view = getLayoutInflater().inflate(R.layout.view_kyc_update_alert, null);
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            final TextView tvSkip = view.findViewById(R.id.tvSkip);
            final Button btnUpdateNow = view.findViewById(R.id.btnUpdateNow);
            if (isSkipFlag) {
                tvSkip.setVisibility(View.VISIBLE);
                tvSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Date c = Calendar.getInstance().getTime();
                        System.out.println("Current time 2 => " + c);
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        String currentDate = df.format(c);
                        Debug.e("call 2", "Current Date:" + currentDate);
                        PreferenceManager.putCurrentDateForKYCAlert(currentDate);
                        alertDialog.dismiss();
                    }
                });
            } else {
                tvSkip.setVisibility(View.GONE);
            }
            btnUpdateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // KYCUpdateWebViewActivity opens only for the same AGENT or DISTRIBUTOR
                        // "MD" condition that onAppStart uses; the prompt is dismissed in every
                        // case.
                        if ("MD".equalsIgnoreCase(Constant.AGENT) || "MD".equalsIgnoreCase(Constant.DISTRIBUTOR)) {
                            Intent i = new Intent(BaseActivity.this, KYCUpdateWebViewActivity.class);
                            startActivity(i);
                        }
                        alertDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
