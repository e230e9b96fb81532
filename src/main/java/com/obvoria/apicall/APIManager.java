package com.obvoria.apicall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvoria.R;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The screens' one way to the server: each call posts its values as JSON to the server's method
 * of that name, with the agent's KCode and session, off the main thread, and hands the reply to
 * the listener on the main thread with the call's request code.
 */
public class APIManager {

    public interface onApiListener {
        void onApiSuccess(int requestCode, int responseCode, String response);

        void onApiFinish(int requestCode, int responseCode, String response);

        void onApiFailure(int requestCode, int responseCode, String response);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String baseUrl;
    private onApiListener listener;

    public APIManager(Context context) {
        baseUrl = context.getString(R.string.api_base_url);
    }

    public void setListner(onApiListener listener) {
        this.listener = listener;
    }

    /** Replies that arrive after this are dropped. */
    public void onDestroy() {
        listener = null;
    }

    public void getAppVersion(int requestCode, String packageName, String key, String checksum) {
        call(requestCode, "GetAppVersion", "PackageName", packageName, "Key", key, "Checksum", checksum);
    }

    public void verifyDeviceAPICall(int requestCode, String kCode, String deviceIdentifier, String checksum) {
        call(requestCode, "VerifyDevice", "KCode", kCode, "DeviceIdentifier", deviceIdentifier, "Checksum", checksum);
    }

    public void getKYCStatus(int requestCode, String checksum) {
        call(requestCode, "GetKYCStatus", "Checksum", checksum);
    }

    public void getLogin(int requestCode, String userId, String password, String deviceIdentifier, String checksum) {
        call(requestCode, "Login", "UserId", userId, "Password", password, "DeviceIdentifier", deviceIdentifier, "Checksum", checksum);
    }

    public void getAvailableBalance(int requestCode) {
        call(requestCode, "GetAvailableBalance");
    }

    public void getAgentService(int requestCode, String key, String checksum) {
        call(requestCode, "GetAgentService", "Key", key, "Checksum", checksum);
    }

    public void getNotification(int requestCode) {
        call(requestCode, "GetNotification");
    }

    public void getDMTToken(int requestCode) {
        call(requestCode, "GetDMTToken");
    }

    public void getDMTYBToken(int requestCode) {
        call(requestCode, "GetDMTYBToken");
    }

    public void getBBPSToken(int requestCode) {
        call(requestCode, "GetBBPSToken");
    }

    public void getAEPSToken(int requestCode) {
        call(requestCode, "GetAEPSToken");
    }

    public void getMATMToken(int requestCode) {
        call(requestCode, "GetMATMToken");
    }

    public void getMATMICICIToken(int requestCode) {
        call(requestCode, "GetMATMICICIToken");
    }

    public void getMATMYBToken(int requestCode) {
        call(requestCode, "GetMATMYBToken");
    }

    public void getAEPSFingPayToken(int requestCode) {
        call(requestCode, "GetAEPSFingPayToken");
    }

    public void getBalTransferToken(int requestCode) {
        call(requestCode, "GetBalTransferToken");
    }

    public void getYBToken(int requestCode) {
        call(requestCode, "GetYBToken");
    }

    public void saveMATMYBTransaction(int requestCode, String transactionDetails) {
        call(requestCode, "SaveMATMYBTransaction", "Token", Constant.MATM_YB_TOKEN, "TransactionDetails", transactionDetails);
    }

    public void getMATMYBTransHistory(int requestCode) {
        call(requestCode, "GetMATMYBTransHistory", "Token", Constant.MATM_YB_TOKEN);
    }

    public void getAadharPayTransHistory(int requestCode, String transId, String mobileNo, String fromDate, String toDate, String searchType) {
        call(requestCode, "GetAadharPayTransHistory", "Token", Constant.AEPS_FINGPAY_TOKEN, "TransactionID", transId, "MobileNo", mobileNo,
                "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType);
    }

    private void call(final int requestCode, final String method, final String... keyValues) {
        final String url = baseUrl + method;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body;
                try {
                    JSONObject json = new JSONObject();
                    json.put("KCode", PreferenceManager.getKCode());
                    json.put("SessionId", PreferenceManager.getSessionId());
                    for (int i = 0; i + 1 < keyValues.length; i += 2) {
                        json.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
                    }
                    Debug.e("API request", url + " " + json);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(60000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    for (int n; in != null && (n = in.read(chunk)) != -1; ) {
                        buffer.write(chunk, 0, n);
                    }
                    connection.disconnect();
                    body = buffer.toString("UTF-8");
                } catch (Exception e) {
                    body = "" + e.getMessage();
                }
                deliver(requestCode, status, body);
            }
        });
    }

    private void deliver(final int requestCode, final int status, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Debug.e("API response", requestCode + " " + status + " " + body);
                onApiListener l = listener;
                if (l == null) {
                    return;
                }
                if (status == HttpURLConnection.HTTP_OK) {
                    l.onApiSuccess(requestCode, status, body);
                } else {
                    l.onApiFailure(requestCode, status, body);
                }
                l.onApiFinish(requestCode, status, body);
            }
        });
    }
}
