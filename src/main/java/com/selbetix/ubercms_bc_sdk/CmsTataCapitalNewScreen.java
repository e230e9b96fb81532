/*
 * Collects a loan repayment in one of two ways. In the first, the user types a loan account number
 * and a background fetch fills in the customer's dues; the user then enters the amount, charges,
 * mobile and email, which are checked against the fetched figures before the denominations screen
 * opens. In the second, the user scans a QR code, which is posted with location, login and device
 * details, and the reply opens a separate screen. Both background tasks report failures through
 * the shared Globals.lastErrMsg and the isLogout flag, and showErrorDialog reads and clears both.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.PGSCustData;
import com.selbetix.ubercms_bc_sdk.data.PGSCustDataResponse;
import com.selbetix.ubercms_bc_sdk.data.QrRequestModel;
import com.selbetix.ubercms_bc_sdk.data.TataCapitalsDemandFetchReqModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;

public class CmsTataCapitalNewScreen extends Activity {
    private EditText et_loan_id, et_outstanding_amount, et_email, et_mobile, et_outstanding_charges;
    private ImageView iv_go;
    private LinearLayout layout_agent_ml, layout_agent, layout_amount_mobile;
    private TextView tv_outstanding, tv_outstanding_charges, tv_employee_name, tv_outstanding_total, screenTv, versionTv;
    private Button btn_next, btn_scan_qr;
    private TextView or_txt;
    private RadioGroup rg_type, agentRg;
    private DataSource dataSource;

    /**
     * Holds this activity so the anonymous listeners and inner tasks can pass it as a Context.
     */
    private CmsTataCapitalNewScreen context;
    private CustomDialogRnfi errDlg;

    /**
     * Keeps -1 when the launching intent has no SUPER_MERCHANTID extra; goNext forwards it as a
     * String.
     */
    private int superMerchantId;
    private Double latitude, longitude;
    private String imei;

    /**
     * Stays null until a LoanTask succeeds. A later failed fetch does not clear it, so the figures
     * from the last successful fetch remain. The btn_next checks read their limits from it.
     */
    public PGSCustData customerData;
    private TextView total_outstanding_txt, total_outstanding_txt_colon;
    /**
     * Set to true once a scan returns content and set back to false when a result comes back
     * cancelled.
     */
    private boolean goBack;
    /**
     * Filled only by AmountTask and handed on by goNextScan.
     */
    private TataCapitalQrResponseModel responseModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms_tatacapital);
        context = this;

        versionTv = findViewById(R.id.tv_version);
        // The version label keeps its layout text when Utils.getVersion returns an empty or
        // invalid value.
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }

        et_loan_id = findViewById(R.id.et_loan_id);

        dataSource = new DataSource(context);
        iv_go = findViewById(R.id.iv_go);
        layout_amount_mobile = findViewById(R.id.layout_amount_mobile);
        tv_outstanding = findViewById(R.id.tv_outstanding_amount);
        tv_outstanding_total = findViewById(R.id.tv_outstanding_total);
        tv_outstanding_charges = findViewById(R.id.tv_outstanding_charges);
        tv_employee_name = findViewById(R.id.tv_employee_name);
        layout_agent_ml = findViewById(R.id.layout_agent_ml);
        layout_agent = findViewById(R.id.layout_agent);
        // The customer details panel stays hidden until LoanTask.onPostExecute gets customer data.
        layout_agent_ml.setVisibility(View.GONE);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(listener);

        et_outstanding_amount = findViewById(R.id.et_outstanding_amount);
        et_outstanding_charges = findViewById(R.id.et_outstanding_charges);
        et_email = findViewById(R.id.et_email);
        et_mobile = findViewById(R.id.et_mobile);
        btn_scan_qr = findViewById(R.id.btn_scan_qr);

        or_txt = findViewById(R.id.or_txt);
        rg_type = findViewById(R.id.rg_type);

        total_outstanding_txt = findViewById(R.id.total_outstanding_txt);
        total_outstanding_txt_colon = findViewById(R.id.total_outstanding_txt_colon);

        btn_scan_qr.setOnClickListener(listener);
        iv_go.setOnClickListener(listener);


        agentRg = findViewById(R.id.rg_agent);
        agentRg.setOnCheckedChangeListener(changeListener);
        rg_type.setOnCheckedChangeListener(changeListener);

        screenTv = findViewById(R.id.tv_screen_name);
        // Globals.selectedCorporateModel must already be set by the caller, or this line throws.
        screenTv.setText(Globals.selectedCorporateModel.getSuperMerchantName());

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults apply when an extra is absent: -1 for the merchant id and 0.0 for both
            // coordinates. imei stays null.
            superMerchantId = intent.getIntExtra("SUPER_MERCHANTID", -1);
            latitude = intent.getDoubleExtra("LATITUDE", 0.0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
            imei = intent.getStringExtra("IMEI");
        }
    }

    /**
     * Serves both radio groups and tells them apart by the group's view id.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            int groupId = group.getId();
            if (groupId == R.id.rg_type) {
                // The agent option only shows a notice and hides the agent section. The customer
                // option shows it again.
                if (checkedId == R.id.rb_agent) {
                    Utils.showSimpleAlert(context, "Coming soon");
                    layout_agent.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_customer) {
                    layout_agent.setVisibility(View.VISIBLE);
                }
            } else if (groupId == R.id.rg_agent) {
                if (checkedId == R.id.rb_agent_yes) {
                    layout_amount_mobile.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_agent_no) {
                    Utils.showToast(context, getString(R.string.re_loan_account_number));
                    et_loan_id.setText("");
                    agentRg.clearCheck();
                    layout_amount_mobile.setVisibility(View.GONE);
                    layout_agent_ml.setVisibility(View.GONE);

                    et_email.setText("");
                    et_mobile.setText("");
                    et_outstanding_amount.setText("");
                    et_outstanding_charges.setText("");
                }
            }
        }
    };

    /**
     * Handles three buttons: scan, fetch (iv_go) and next.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String message = "";

            if (view.getId() == R.id.btn_scan_qr) {
                try {

                    // Starts the external scanner activity. Its result comes back through
                    // onActivityResult, and the extra asks the scanner not to keep the code in its
                    // history.
                    IntentIntegrator intentIntegrator = new IntentIntegrator(CmsTataCapitalNewScreen.this);
                    intentIntegrator.addExtra("SAVE_HISTORY", false);
                    intentIntegrator.initiateScan();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }

            } else if (view.getId() == R.id.iv_go) {

                String loanAccNum = et_loan_id.getText().toString();

                // A valid loan number starts LoanTask, which runs the network call off the main
                // thread. An empty one shows an alert.
                if (Utils.isValidString(loanAccNum)) {
                    TataCapitalsDemandFetchReqModel requestModel = new TataCapitalsDemandFetchReqModel();
                    requestModel.setLoanAccountNumber(loanAccNum);
                    LoanTask task = new LoanTask();
                    task.execute(requestModel);
                } else {
                    message = getString(R.string.valid_loan_account_number);
                    Utils.showSimpleAlert(context, message);
                }


            } else if (view.getId() == R.id.btn_next) {

                String mobile_number = et_mobile.getText().toString();
                String outstandingAmount = et_outstanding_amount.getText().toString();
                String outstandingCharges = et_outstanding_charges.getText().toString();
                String emailId = et_email.getText().toString();
                // The fetched limits fall back to 0.0 when empty. For example, if odCharges is ""
                // then only a charges entry of 0 passes, while any positive charge is rejected.
                String odAmount = customerData.getOdAmount();
                String odCharges = customerData.getOdCharges();
                double odAmountNum;
                double odChargesNum;
                if (Utils.isValidString(odAmount)) {
                    odAmountNum = Double.parseDouble(odAmount);
                } else {
                    odAmountNum = 0.0;
                }
                if (Utils.isValidString(odCharges)) {
                    odChargesNum = Double.parseDouble(odCharges);
                } else {
                    odChargesNum = 0.0;
                }

                // Checks run in this order: amount present, amount within odAmount, charges
                // present, charges within odCharges, mobile present, email empty or valid. Only
                // the first failure is shown. For example, with odAmount "1500.50" an entry of
                // "1600" gives the message ending in 1500.50.
                if (Utils.isValidString(outstandingAmount)) {

                    if (Double.parseDouble(outstandingAmount) <= odAmountNum) {
                        if (Utils.isValidString(outstandingCharges)) {
                            if (Double.parseDouble(outstandingCharges) <= odChargesNum) {
                                if (Utils.isValidString(mobile_number)) {
                                    if (isValidEmail(emailId)) {
                                        goNext();
                                    } else {
                                        message = getString(R.string.valid_email);
                                        Utils.showSimpleAlert(context, message);
                                    }
                                } else {
                                    message = getString(R.string.valid_mobile);
                                    Utils.showSimpleAlert(context, message);
                                }
                            } else {
                                message = "Please make sure outstanding Charges should not be more than " + customerData.getOdCharges();
                                Utils.showSimpleAlert(context, message);
                            }
                        } else {
                            message = getString(R.string.valid_charges);
                            Utils.showSimpleAlert(context, message);
                        }
                    } else {
                        message = "Please make sure outstanding amount should not be more than " + customerData.getOdAmount();
                        Utils.showSimpleAlert(context, message);
                    }
                } else {
                    message = getString(R.string.valid_amount);
                    Utils.showSimpleAlert(context, message);
                }
            }
        }
    };

    /**
     * Passes the entered strings, not the fetched ones, so a user who lowered the amount sends the
     * lowered value. The IMEI is read again through Utils.getImei rather than taken from the
     * stored extra.
     */
    private void goNext() {
        Intent intent = new Intent(CmsTataCapitalNewScreen.this, CmsIciciDenominationsScreen.class);
        // FLAG_ACTIVITY_FORWARD_RESULT lets the next screen return its result to whoever started
        // this activity, since this one finishes straight away.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("IS_FROM_TATA_CAPITAL", true);
        intent.putExtra("TATA_CAPITAL_MODEL", customerData);
        intent.putExtra("OD_AMOUNT", et_outstanding_amount.getText().toString());
        intent.putExtra("OD_CHARGES", et_outstanding_charges.getText().toString());
        intent.putExtra("EMAIL_ID", et_email.getText().toString());
        intent.putExtra("LOAN_ACC_NUM", et_loan_id.getText().toString());
        Utils.logD("superMerchantId >>> " + superMerchantId);
        intent.putExtra("SUPER_MERCHANTID", String.valueOf(superMerchantId));
        intent.putExtra("MOBILE_NUMBER", et_mobile.getText().toString());
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("IMEI", Utils.getImei(context));

        CmsTataCapitalNewScreen.this.startActivity(intent);
        finish();
    }

    /**
     * Opens the scan-result screen with the model from AmountTask and finishes, using the same
     * forwarded-result handling as goNext.
     */
    private void goNextScan() {
        Intent intent = new Intent(context, CmsTataCapitalScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("RESP_MODEL", responseModel);
        startActivity(intent);
        finish();
    }

    /**
     * One Gson instance builds the JSON request bodies for both tasks.
     */
    private Gson gson = new Gson();
    /**
     * Set by either task when the server reports a session-ending status, and reset by
     * showErrorDialog after it builds the dialog.
     */
    private boolean isLogout = false;

    /**
     * Email is optional, so an empty string passes. Anything else must pass Utils.isEmailValid.
     */
    private boolean isValidEmail(String email) {
        if (email.isEmpty()) {
            return true;
        } else {
            if (Utils.isEmailValid(email)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Posts the demand-fetch request. The returned String is always null; the result is passed
     * through customerData and Globals.lastErrMsg instead.
     */
    public class LoanTask extends AsyncTask<TataCapitalsDemandFetchReqModel, Object, String> {

        @Override
        public void onPreExecute() {
            // Clears any earlier message so showErrorDialog reacts only to this run, and replaces
            // any open progress dialog with a new one.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(TataCapitalsDemandFetchReqModel... params) {

            try {
                String url = FingPayUtils.getTatacapitalDemandFetchURL();

                String reqStr = "";

                TataCapitalsDemandFetchReqModel request = params[0];

                // When the URL is invalid or the request is null, reqStr stays empty and no call
                // is made. When postData returns null, no message is recorded either. In both
                // cases onPostExecute sees no error.
                if (Utils.isValidString(url) && request != null) {
                    reqStr = gson.toJson(request);
                }

                if (Utils.isValidString(reqStr)) {
                    Utils.logD(reqStr);
                    InputStream inputStream = HttpRequest.postData(url, reqStr, context);
                    if (inputStream != null) {
                        PGSCustDataResponse response = (PGSCustDataResponse) Utils.parseResponse(inputStream, PGSCustDataResponse.class);
                        if (response != null) {
                            Utils.logD(response.toString());
                            // Status 10006 marks a logout, so the error dialog is built with its
                            // last argument set to true.
                            if (response.getStatusCode() == 10006) {
                                isLogout = true;
                                Globals.lastErrMsg = response.getMessage();
                            } else {

                                if (response.isStatus()) {
                                    PGSCustData data = response.getData();
                                    if (data != null) {
                                        // Written on the background thread and read in
                                        // onPostExecute on the main thread, which AsyncTask orders
                                        // after doInBackground.
                                        customerData = data;
                                    } else Globals.lastErrMsg = "No data";

                                } else Globals.lastErrMsg = response.getMessage();
                            }
                        } else Globals.lastErrMsg = getString(R.string.response_null);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Keeps any message already recorded and falls back to the exception text only if
                // none exists.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // showErrorDialog returns true only when no message is pending. The panel is filled
            // only in that case, and only if customer data exists.
            if (showErrorDialog()) {

                Utils.dismissProgressDialog();

                if (customerData != null) {
                    layout_agent_ml.setVisibility(View.VISIBLE);
                    String customerName = customerData.getCustomerName();
                    if (Utils.isValidString(customerName)) {
                        tv_employee_name.setText(customerName);
                    } else {
                        tv_employee_name.setText("");
                    }
                    String odCharges = customerData.getOdCharges();
                    // The fetched charges fill both the read-only label and the editable field, so
                    // the editable field starts at the maximum allowed.
                    if (Utils.isValidString(odCharges)) {
                        tv_outstanding_charges.setText(odCharges);
                        et_outstanding_charges.setText(odCharges);
                    } else {
                        tv_outstanding_charges.setText("");
                        et_outstanding_charges.setText("");
                    }

                    String odAmount = customerData.getOdAmount();
                    if (Utils.isValidString(odAmount)) {
                        tv_outstanding.setText(odAmount);
                        et_outstanding_amount.setText(customerData.odAmount);
                    } else {
                        tv_outstanding.setText("");
                        et_outstanding_amount.setText("");
                    }
                    double amount = 0.0;
                    double charges = 0.0;
                    if (Utils.isValidString(odAmount)) {
                        amount = Double.parseDouble(odAmount);
                    }
                    if (Utils.isValidString(odCharges)) {
                        charges = Double.parseDouble(odCharges);
                    }

                    // For example, odAmount "1000" and odCharges "250.5" give 1250.5. When
                    // odCharges is empty, charges stay 0.0 and the label reads "1000.0".
                    double total = amount + charges;

                    tv_outstanding_total.setText(String.valueOf(total));
                }


            }

        }
    }

    /**
     * Posts the scanned QR data. On success it moves straight to goNextScan, with no form step in
     * between.
     */
    public class AmountTask extends AsyncTask<QrRequestModel, Object, String> {

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            // Clears the logout flag at the start of each scan request, so it reflects only this
            // reply.
            isLogout = false;
        }

        @Override
        public String doInBackground(QrRequestModel... params) {

            try {
                String url = FingPayUtils.getTataCapitalScanUrl();

                String reqStr = "";

                QrRequestModel request = params[0];

                if (Utils.isValidString(url) && request != null) {
                    reqStr = gson.toJson(request);
                }

                if (Utils.isValidString(reqStr)) {
                    Utils.logD(reqStr);
                    InputStream inputStream = HttpRequest.postData(url, reqStr, context);
                    if (inputStream != null) {
                        TataCapitalQrResponse response = (TataCapitalQrResponse) Utils.parseResponse(inputStream, TataCapitalQrResponse.class);
                        if (response != null) {
                            Utils.logD(response.toString());
                            long statusCode = response.getStatusCode();
                            // Both 10006 and 10018 are treated as logout statuses here.
                            if (statusCode == 10006L || statusCode == 10018L) {
                                isLogout = true;
                                Globals.lastErrMsg = response.getMessage();
                            } else {

                                if (response.isStatus()) {
                                    TataCapitalQrResponseModel data = response.getData();
                                    if (data != null) {
                                        responseModel = data;
                                    } else Globals.lastErrMsg = "No data";

                                } else Globals.lastErrMsg = response.getMessage();
                            }
                        } else Globals.lastErrMsg = getString(R.string.response_null);
                    }
                }

            } catch (Exception e) {
                // Same rule as LoanTask: an earlier message wins over the exception text.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }


            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // goNextScan runs whenever no message was recorded, and the progress dialog is
            // dismissed first.
            if (showErrorDialog()) {

                Utils.dismissProgressDialog();

                goNextScan();
            }

            super.onPostExecute(result);
        }


    }

    /**
     * When a message is pending, it builds a dialog the user cannot cancel, clears the message and
     * dismisses the progress dialog, then returns false. Because the message is cleared, a second
     * call returns true and shows nothing.
     */
    private boolean showErrorDialog() {
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                isLogout = false;
                errDlg = new CustomDialogRnfi(context, Globals.lastErrMsg, false, true);
            } else {
                errDlg = new CustomDialogRnfi(context, Globals.lastErrMsg, false, false);
            }
            errDlg.setTitle(getString(R.string.alert_dialog_title));

            this.errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {


        // Any cancelled result resets goBack before the scanner result is examined.
        if (resultCode == RESULT_CANCELED) {
            goBack = false;
        }

        IntentResult result;

        // Returns null for results that did not come from the scanner, so other activity results
        // are ignored.
        result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (result != null) {


            final String scanContent = result.getContents();

            // A scan that returns no content sends no request.
            if (Utils.isValidString(scanContent)) {

                goBack = true;

                // Double quotes are escaped for the log only; the JSON body escapes them itself
                String qrData = scanContent.replaceAll("\"", "\\\\\"");
                Utils.logD("Scan Content : " + qrData);
                QrRequestModel qrReq = new QrRequestModel();
                // The coordinates are the ones received from the launching intent, so they are 0.0
                // when those extras were missing.
                qrReq.setBcLatitude(latitude);
                qrReq.setBcLongitude(longitude);

                // The login id comes from shared preferences and is left off the request when it
                // is empty. The IMEI is left off in the same way when it is missing.
                String loginId = dataSource.sharedPreferences.getValue("USERNAME_PREF");
                if (Utils.isValidString(loginId)) {
                    qrReq.setBcLoginId(loginId);
                }

                // The raw scanned text is sent, not the escaped qrData used for the log.
                qrReq.setScannedQr(scanContent);
                if (Utils.isValidString(imei)) {
                    qrReq.setImei(imei);
                }

                AmountTask task = new AmountTask();

                task.execute(qrReq);

            }

        }


    }


}
