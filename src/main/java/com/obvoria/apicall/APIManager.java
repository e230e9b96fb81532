/*
 * Each public method is a thin wrapper that names a server method and lists its fields as
 * alternating key and value strings. call turns them into one POST on a pool thread shared by all
 * instances, and deliver posts the outcome back to the main looper. Only the request code links a
 * reply to its call, so a screen with several calls tells them apart by that code. The listener is
 * read at delivery time, so whichever one is set then gets the reply, and onDestroy silences
 * replies still in flight.
 */
package com.obvoria.apicall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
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

    /**
     * For each delivered reply, exactly one of onApiSuccess or onApiFailure runs, then
     * onApiFinish, all on the main thread with the same three arguments; responseCode is the HTTP
     * status, or -1 when the request failed before a status was read.
     */
    public interface onApiListener {
        void onApiSuccess(int requestCode, int responseCode, String response);

        void onApiFinish(int requestCode, int responseCode, String response);

        void onApiFailure(int requestCode, int responseCode, String response);
    }

    /**
     * Static, so every APIManager shares one pool; a cached pool starts a new thread whenever none
     * is idle, so simultaneous calls run in parallel and their replies can come back in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper whatever thread builds this object, so listener callbacks always
     * land on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once from resources; each call appends the server method name straight onto it, so any
     * separator must already be at its end.
     */
    private final String baseUrl;
    /**
     * Null until setListner and again after onDestroy; replies that find it null are logged and
     * then dropped.
     */
    private onApiListener listener;

    public APIManager(Context context) {
        baseUrl = context.getString(R.string.api_base_url);
    }

    /**
     * Replaces any earlier listener; one APIManager serves one listener, so every kind of call a
     * screen makes is routed through it by request code.
     */
    public void setListner(onApiListener listener) {
        this.listener = listener;
    }

    /** Replies that arrive after this are dropped. */
    public void onDestroy() {
        // The request itself is not cancelled: the worker thread still finishes the HTTP exchange
        // and only the delivery is skipped.
        listener = null;
    }

    /**
     * Like every wrapper, this returns at once; the outcome arrives later through the listener
     * under requestCode.
     */
    public void getAppVersion(int requestCode, String packageName, String key, String checksum) {
        call(requestCode, "GetAppVersion", "PackageName", packageName, "Key", key, "Checksum", checksum);
    }

    /**
     * This KCode pair is put after the stored one, and JSONObject.put replaces an existing key, so
     * the server receives the kCode argument.
     */
    public void verifyDeviceAPICall(int requestCode, String kCode, String deviceIdentifier, String checksum) {
        call(requestCode, "VerifyDevice", "KCode", kCode, "DeviceIdentifier", deviceIdentifier, "Checksum", checksum);
    }

    public void getKYCStatus(int requestCode, String checksum) {
        call(requestCode, "GetKYCStatus", "Checksum", checksum);
    }

    /**
     * Like every call, this also carries KCode and SessionId as the preferences hold them when the
     * worker builds the body.
     */
    public void getLogin(int requestCode, String userId, String password, String deviceIdentifier, String checksum) {
        call(requestCode, "Login", "UserId", userId, "Password", password, "DeviceIdentifier", deviceIdentifier, "Checksum", checksum);
    }

    /**
     * With no extra pairs, the body holds just KCode and SessionId.
     */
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

    /**
     * Constant.AEPS_FINGPAY_TOKEN is read on the caller's thread when this is called, so it has to
     * be set beforehand; a null token is sent as an empty string.
     */
    public void getAEPSFingPayEKYCStatus(int requestCode) {
        call(requestCode, "GetAEPSFingPayEKYCStatus", "Token", Constant.AEPS_FINGPAY_TOKEN);
    }

    public void getAEPSFingPayAgentAutoOnBoarding(int requestCode) {
        call(requestCode, "GetAEPSFingPayAgentAutoOnBoarding", "Token", Constant.AEPS_FINGPAY_TOKEN);
    }

    public void getBalTransferToken(int requestCode) {
        call(requestCode, "GetBalTransferToken");
    }

    public void getYBToken(int requestCode) {
        call(requestCode, "GetYBToken");
    }

    public void getAllOperator(int requestCode, String type) {
        call(requestCode, "GetOperatorList", "Type", type);
    }

    public void getCircle(int requestCode, String type) {
        call(requestCode, "GetCircleList", "Type", type);
    }

    public void findOperatorByMobileNo(int requestCode, String mobileNo) {
        call(requestCode, "Find_Operator", "MobileNo", mobileNo);
    }

    /**
     * All five values travel as strings, so the caller formats amount itself; a null becomes an
     * empty string rather than a JSON null.
     */
    public void processToRecharge(int requestCode, String type, String amount, String circle, String operator, String number) {
        call(requestCode, "Process_Recharge", "Type", type, "Amount", amount, "Circle", circle, "Operator", operator, "Number", number);
    }

    /**
     * type is an int here and becomes text through concatenation, e.g. 3 becomes "3", because
     * every value passed to call is a String.
     */
    public void getRechargePlans(int requestCode, int type, String operatorName, String circleName, String mobileNo) {
        call(requestCode, "GetRechargePlans", "Type", "" + type, "OperatorName", operatorName, "CircleName", circleName, "MobileNo", mobileNo);
    }

    /**
     * The three top-ten calls send nothing beyond KCode and SessionId; the screens read the list
     * from a key named after the method plus Result.
     */
    public void getTop10Transactions(int requestCode) {
        call(requestCode, "GetTop10Transaction");
    }

    public void getTop10BusTransactions(int requestCode) {
        call(requestCode, "GetTop10BusTransaction");
    }

    public void getTop10HotelTransactions(int requestCode) {
        call(requestCode, "GetTop10HotelTransaction");
    }

    /**
     * Reads Constant.DMT_TOKEN at call time, as does every DMT_TOKEN call below.
     */
    public void getDMTLogin(int requestCode, String mobileNo) {
        call(requestCode, "GetDMTLogin", "Token", Constant.DMT_TOKEN, "MobileNo", mobileNo);
    }

    public void GetRecipientsDMT(int requestCode, String senderMobileNo) {
        call(requestCode, "GetRecipientsDMT", "Token", Constant.DMT_TOKEN, "SenderMobileNo", senderMobileNo);
    }

    public void DeleteBeneficiaryDMT(int requestCode, String senderMobileNo, String recipientId) {
        call(requestCode, "DeleteBeneficiaryDMT", "Token", Constant.DMT_TOKEN, "SenderMobileNo", senderMobileNo, "RecipientId", recipientId);
    }

    /**
     * Twelve fields in a fixed pair order; swapping two String arguments compiles but sends each
     * value under the other's key.
     */
    public void getDMTPayNow(int requestCode, String amount, String paymentMode, String recipientMobile, String recipientName, String bank,
                             String recipientId, String account, String ifsc, String senderMobileNo, String senderName, String kycState) {
        call(requestCode, "DMTPayNow", "Token", Constant.DMT_TOKEN, "Amount", amount, "PaymentMode", paymentMode,
                "RecipientMobile", recipientMobile, "RecipientName", recipientName, "Bank", bank, "RecipientId", recipientId,
                "Account", account, "IFSC", ifsc, "SenderMobileNo", senderMobileNo, "SenderName", senderName, "KYCState", kycState);
    }

    public void registerSenderDMT(int requestCode, String mobileNo, String name) {
        call(requestCode, "RegisterSenderDMT", "Token", Constant.DMT_TOKEN, "MobileNo", mobileNo, "Name", name);
    }

    public void verifyOTPDMT(int requestCode, String mobileNo, String otp) {
        call(requestCode, "VerifyOTPDMT", "Token", Constant.DMT_TOKEN, "MobileNo", mobileNo, "OTP", otp);
    }

    public void addBeneficiaryDMT(int requestCode, String senderMobileNo, String recipientName, String recipientMobile, String bank, String account, String ifsc) {
        call(requestCode, "AddBeneficiaryDMT", "Token", Constant.DMT_TOKEN, "SenderMobileNo", senderMobileNo, "RecipientName", recipientName,
                "RecipientMobile", recipientMobile, "Bank", bank, "Account", account, "IFSC", ifsc);
    }

    /** The photos go as Base64 text. */
    public void submitKYCManualDMT(int requestCode, String name, String mobileNo, String aadharNo, String aadharFrontPhoto, String aadharBackPhoto,
                                   String idProof, String proofNo, String custPhoto, String frontPhoto, String backPhoto, String form60Photo) {
        call(requestCode, "KYCManualDMT", "Token", Constant.DMT_TOKEN, "Name", name, "MobileNo", mobileNo, "AadharNo", aadharNo,
                "AadharFrontPhoto", aadharFrontPhoto, "AadharBackPhoto", aadharBackPhoto, "IDProof", idProof, "ProofNo", proofNo,
                "CustPhoto", custPhoto, "FrontPhoto", frontPhoto, "BackPhoto", backPhoto, "Form60Photo", form60Photo);
    }

    /** The Aadhaar offline e-KYC zip goes as Base64 text with its share code. */
    public void submitKYCEOfflineDMT(int requestCode, String mobileNo, String shareCode, String kycFile) {
        call(requestCode, "KYCEOfflineDMT", "Token", Constant.DMT_TOKEN, "MobileNo", mobileNo, "ShareCode", shareCode, "KYCFile", kycFile);
    }

    /**
     * These calls put Token after their other fields; key order in a JSON object carries no
     * meaning, so only the names must match the server's.
     */
    public void getDMTYBLogin(int requestCode, String mobileNo) {
        call(requestCode, "GetDMTYBLogin", "MobileNo", mobileNo, "Token", Constant.DMT_YB_TOKEN);
    }

    public void GetRecipientsDMTYB(int requestCode, String mobileNo) {
        call(requestCode, "GetRecipientsDMTYB", "MobileNo", mobileNo, "Token", Constant.DMT_YB_TOKEN);
    }

    public void DeleteBeneficiaryDMTYB(int requestCode, String mobileNo, String senderId, String beneficiaryId) {
        call(requestCode, "DeleteBeneficiaryDMTYB", "MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryId", beneficiaryId, "Token", Constant.DMT_YB_TOKEN);
    }

    public void ActiveBeneficiaryDMTYB(int requestCode, String mobileNo, String senderId, String beneficiaryId) {
        call(requestCode, "ActiveBeneficiaryDMTYB", "MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryId", beneficiaryId, "Token", Constant.DMT_YB_TOKEN);
    }

    public void ValidateBeneficiaryDMTYB(int requestCode, String mobileNo, String senderId, String beneficiaryId) {
        call(requestCode, "ValidateBeneficiaryDMTYB", "MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryId", beneficiaryId, "Token", Constant.DMT_YB_TOKEN);
    }

    /**
     * accountNo travels under the key AccountNumber; the server matches the key strings, not the
     * parameter names.
     */
    public void getDMTYBPayNow(int requestCode, String senderMonthlyLimit, String amount, String paymentMode, String mobileNo, String senderId, String beneficiaryId, String beneficiaryName, String beneficiaryMobileNo, String bankName, String accountNo, String kycStatus, String ybSessionId) {
        call(requestCode, "DMTYBPayNow", "SenderMonthlyLimit", senderMonthlyLimit, "Amount", amount, "PaymentMode", paymentMode, "MobileNo", mobileNo, "SenderId", senderId,
                "BeneficiaryId", beneficiaryId, "BeneficiaryName", beneficiaryName, "BeneficiaryMobileNo", beneficiaryMobileNo, "BankName", bankName, "AccountNumber", accountNo,
                "KYCStatus", kycStatus, "YBSessionId", ybSessionId, "Token", Constant.DMT_YB_TOKEN);
    }

    public void GenerateBeneOTPDMTYB(int requestCode, String mobileNo, String senderId, String beneficiaryId) {
        call(requestCode, "GenerateBeneOTPDMTYB", "MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryId", beneficiaryId, "Token", Constant.DMT_YB_TOKEN);
    }

    public void VerifyBeneOTPDMTYB(int requestCode, String mobileNo, String senderId, String beneficiaryId, String otp) {
        call(requestCode, "VerifyBeneOTPDMTYB", "MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryId", beneficiaryId, "OTP", otp, "Token", Constant.DMT_YB_TOKEN);
    }

    public void AddBeneficiaryDMTYB(int requestCode, String mobileNo, String senderId, String beneficiaryName, String beneficiaryMobileNo, String bankName, String accountNo, String ifsc) {
        // Here the IFSC goes as IFSCCode, unlike the IFSC key of the other add-beneficiary calls.
        call(requestCode, "AddBeneficiaryDMTYB", "MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryName", beneficiaryName, "BeneficiaryMobileNo", beneficiaryMobileNo,
                "BankName", bankName, "AccountNumber", accountNo, "IFSCCode", ifsc, "Token", Constant.DMT_YB_TOKEN);
    }

    public void RegisterSenderDMTYB(int requestCode, String mobileNo, String name, String address, String pincode, String city, String state) {
        call(requestCode, "RegisterSenderDMTYB", "MobileNo", mobileNo, "Name", name, "Address", address, "Pincode", pincode, "City", city, "State", state, "Token", Constant.DMT_YB_TOKEN);
    }

    public void UpdateSenderDMTYB(int requestCode, String mobileNo, String senderId, String name, String address, String pincode, String city, String state) {
        call(requestCode, "UpdateSenderDMTYB", "MobileNo", mobileNo, "SenderId", senderId, "Name", name, "Address", address, "Pincode", pincode, "City", city, "State", state, "Token", Constant.DMT_YB_TOKEN);
    }

    public void SenderEKYCDMTYB(int requestCode, String mobileNo, String senderId, String aadhaarNo) {
        call(requestCode, "SenderEKYCDMTYB", "MobileNo", mobileNo, "SenderId", senderId, "AadhaarNo", aadhaarNo, "Token", Constant.DMT_YB_TOKEN);
    }

    public void getBalTransDashboardTransHistory(int requestCode, String transId, String mobileNo, String fromDate, String toDate, String type) {
        call(requestCode, "GetBalTransDashboardTransHistory", "Token", Constant.BAL_TRANSFER_TOKEN, "TransactionID", transId,
                "MobileNumber", mobileNo, "FromDate", fromDate, "ToDate", toDate, "Type", type);
    }

    public void getAgentBankDetailBalTrans(int requestCode) {
        call(requestCode, "GetAgentBankDetailBalTrans", "Token", Constant.BAL_TRANSFER_TOKEN);
    }

    /** The transactions go as a JSON string: [{TransactionID, Amount}, ...]. */
    public void generateOTPForBalTransfer(int requestCode, JsonArray transactions) {
        // toString runs on the calling thread, so a null array throws there; the result is sent as
        // one string value, JSON text inside a JSON field.
        call(requestCode, "GenerateOTPForBalTransfer", "Token", Constant.BAL_TRANSFER_TOKEN, "Transactions", transactions.toString());
    }

    public void verifyOTPBalTransfer(int requestCode, String otpTransactionId, String otp, String paymentMode, String amount, JsonArray transactions) {
        call(requestCode, "VerifyOTPBalTransfer", "Token", Constant.BAL_TRANSFER_TOKEN, "OTPTransactionId", otpTransactionId, "OTP", otp,
                "PaymentMode", paymentMode, "Amount", amount, "Transactions", transactions.toString());
    }

    public void getBalTransferHistory(int requestCode) {
        call(requestCode, "GetBalTransferHistory", "Token", Constant.BAL_TRANSFER_TOKEN);
    }

    public void updateBalTransferStatus(int requestCode, String transactionId) {
        call(requestCode, "UpdateBalTransferStatus", "Token", Constant.BAL_TRANSFER_TOKEN, "TransactionID", transactionId);
    }

    /**
     * Unlike the other YB calls, the token comes from the caller, not from Constant.YB_TOKEN.
     */
    public void getYBLogin(int requestCode, String token, String mobileNo) {
        call(requestCode, "GetYBLogin", "Token", token, "MobileNo", mobileNo);
    }

    public void registerYBSender(int requestCode, String mobileNo, String name, String address, String beneName, String beneMobileNo, String accountNo, String ifsc) {
        call(requestCode, "YBRegistration", "Token", Constant.YB_TOKEN, "MobileNo", mobileNo, "Name", name, "Address", address,
                "BeneName", beneName, "BeneMobileNo", beneMobileNo, "AccountNo", accountNo, "IFSC", ifsc);
    }

    public void addYBBeneficiary(int requestCode, String mobileNo, String beneName, String beneMobileNo, String accountNo, String ifsc) {
        call(requestCode, "YBAddBeneficiary", "Token", Constant.YB_TOKEN, "MobileNo", mobileNo,
                "BeneName", beneName, "BeneMobileNo", beneMobileNo, "AccountNo", accountNo, "IFSC", ifsc);
    }

    public void deleteYBBeneficiary(int requestCode, String mobileNo, String beneId) {
        call(requestCode, "YBDeleteBeneficiary", "Token", Constant.YB_TOKEN, "MobileNo", mobileNo, "BeneId", beneId);
    }

    /** The sender's OTP when beneId is empty, else that receiver's. */
    public void verifyYBOTP(int requestCode, String mobileNo, String beneId, String otp) {
        call(requestCode, "YBVerifyOTP", "Token", Constant.YB_TOKEN, "MobileNo", mobileNo, "BeneId", beneId, "OTP", otp);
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
                // Stays -1 if anything throws before the status is read, which deliver then
                // reports as a failure.
                int status = -1;
                String body;
                try {
                    JSONObject json = new JSONObject();
                    // Preferences are read on the worker thread at send time, so any change made
                    // after the wrapper returned is what the server sees.
                    json.put("KCode", PreferenceManager.getKCode());
                    json.put("SessionId", PreferenceManager.getSessionId());
                    // Walks the pairs two at a time while a value exists: four strings give pairs
                    // at i = 0 and 2, while three give only i = 0, dropping the last key.
                    for (int i = 0; i + 1 < keyValues.length; i += 2) {
                        // A null value becomes an empty string, since JSONObject.put with null
                        // would remove the key instead.
                        json.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
                    }
                    Debug.e("API request", url + " " + json);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Thirty seconds to connect and sixty to wait for data; a timeout before the
                    // status line keeps status at -1.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(60000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The body is written and the stream closed before getResponseCode, which
                    // sends the request and waits for the reply.
                    OutputStream out = connection.getOutputStream();
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    status = connection.getResponseCode();
                    // Codes of 400 and up carry their body on the error stream, since
                    // getInputStream would throw for them.
                    InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    // getErrorStream can return null; the guard skips the loop then, leaving an
                    // empty body, and otherwise copies 4096-byte chunks until read returns -1.
                    for (int n; in != null && (n = in.read(chunk)) != -1; ) {
                        buffer.write(chunk, 0, n);
                    }
                    connection.disconnect();
                    // Decoded as UTF-8 whatever charset the server declares.
                    body = buffer.toString("UTF-8");
                } catch (Exception e) {
                    // The exception message becomes the body, and a null message gives the text
                    // "null". If the status was already read, it still picks the callback, e.g.
                    // 200 sends this text to onApiSuccess.
                    body = "" + e.getMessage();
                }
                deliver(requestCode, status, body);
            }
        });
    }

    private void deliver(final int requestCode, final int status, final String body) {
        // Posting to the main-thread handler makes every callback run on the UI thread after the
        // worker has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Debug.e("API response", requestCode + " " + status + " " + body);
                // Read on the main thread at delivery, so a listener cleared by onDestroy is seen
                // by every later reply; copying it to l keeps all three callbacks on one listener
                // even if one of them clears or replaces it.
                onApiListener l = listener;
                if (l == null) {
                    return;
                }
                // Only exactly 200 counts as success; 201, 204, any other status and -1 go to
                // onApiFailure.
                if (status == HttpURLConnection.HTTP_OK) {
                    l.onApiSuccess(requestCode, status, body);
                } else {
                    l.onApiFailure(requestCode, status, body);
                }
                // Runs after either branch, so work that must happen whatever the outcome belongs
                // in onApiFinish.
                l.onApiFinish(requestCode, status, body);
            }
        });
    }
}
