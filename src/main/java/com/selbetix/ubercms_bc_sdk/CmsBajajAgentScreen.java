/*
 * Runs a lookup-confirm-pay form. The operator chooses agency or customer mode, looks up an ID,
 * confirms the returned name, enters an amount and a ten-digit mobile number, and starts a payment
 * that leads to the OTP screen. The go icon starts AgencyTask, whose record reveals a yes/no
 * group. Confirming reveals the amount fields, and Next validates them, stores a payment request
 * and an OTP model in Globals, and runs one of two initiate tasks. Each task writes failures to
 * Globals.lastErrMsg in the background, and showErrorDialog reads them back on the UI thread.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajCustomerResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajCustomerResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SendOtpModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.Date;

/**
 * Activity hosting the lookup, confirm and pay steps. It keeps its state in fields shared by the
 * click listeners and the inner AsyncTasks, which write some of them from the background thread
 * and read them on the UI thread.
 */
public class CmsBajajAgentScreen extends Activity {
    private String imei;
    private String merchantid,superMerchId;
    private EditText agencyIdEt, amountEt, mobileEt;
    private String name;
    private TextView agencyNameTv, custNameTv, loanTv, emiOverdueTv, otherTv, totalTv,versionTv,agentCustTv,termsTv;
    private LinearLayout agencyLayout,customerLayout,custNameLayout,amountMobileLayout,custDetailsLayout;
    private ImageView goIv;
    private TextView screenTv;
    private TextView tradeBalTv;
    private Button nextBtn;
    private DataSource dataSource;
    private Context context;
    /**
     * Set true by any task that receives status code 10006, and reset to false whenever
     * showErrorDialog shows a message.
     */
    private boolean isLogout = false;
    private RadioGroup agencyRg,customerRg,agentCustRg;
    private RelativeLayout idsLayout;
    private CheckBox checkBox;
    /**
     * Last parsed initiate response. Both payment tasks write it in doInBackground and read it in
     * onPostExecute.
     */
    private PaymentResponse trResponse;
    private CustomDialogRnfi errDlg;
    /**
     * Read from the LATITUDE and LONGITUDE launch extras, defaulting to 0.0 when they are absent,
     * and copied into every PaymentReqModel built on Next.
     */
    private Double latitude;
    private Double longitude;
    private String uniqueid;
    private String txnId;
    /**
     * Record from the agent lookup. AgencyTask nulls it before each request, and the Next handler
     * compares the typed ID with its agent ID and reads its agency ID and name.
     */
    private BajajAgentResponseModel agentResponseModel = null;
    private double tradeBalance=0.00D;
    /**
     * Mode flag set by the rg_type radio group: true means the typed ID is a customer application
     * ID, false an agency ID. It picks the lookup URL, the initiate task and the alert strings,
     * and decides whether the amount is capped by the overdue total.
     */
    private boolean isCustomer = false;
    /**
     * Record from the customer lookup. It supplies the overdue figures shown by setCustomerData
     * and the application, customer and numeric IDs put into the payment request.
     */
    private BajajCustomerResponseModel customerResponseModel = null;
    private String secretkey;
    /**
     * amount holds the AMOUNT launch extra. When present it is written into amountEt and the field
     * is locked, both in onCreate and again in setCustomerData.
     */
    private String mobileNumber,amount;
    private Gson gson = new Gson();

    /**
     * Opens the OTP screen with the current mode, forwarding any result this Activity was asked
     * for. It then finishes this screen so Back does not return to the form. It is reached only
     * from a successful initiate task, after Globals.fingpayTransactionId has been set.
     */
    private void goNext() {
        Intent nextScreen = new Intent(context, CmsOtpScreen.class);
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        nextScreen.putExtra("IS_CUSTOMER",isCustomer);
        CmsBajajAgentScreen.this.startActivity(nextScreen);
        CmsBajajAgentScreen.this.finish();
    }

    /**
     * Fills the overdue summary from the customer lookup and reveals the amount, details and Next
     * controls; it runs when the customer is confirmed with the yes radio. Each figure that
     * Utils.isValidString rejects is shown as empty text, so no value from an earlier customer
     * lingers. Does nothing when no customer record is loaded.
     */
    private void setCustomerData() {
        if (customerResponseModel!=null) {
            String loanNum = customerResponseModel.getApplId();
            String emi = customerResponseModel.getInstOver();
            String other = customerResponseModel.getPenalOver();
            String total = customerResponseModel.getTotOver();
            if (Utils.isValidString(loanNum)) {
                loanTv.setText(loanNum);
            } else {
                loanTv.setText("");
            }
            if (Utils.isValidString(emi)) {
                emiOverdueTv.setText(emi);
            } else {
                emiOverdueTv.setText("");
            }
            if (Utils.isValidString(other)) {
                otherTv.setText(other);
            } else {
                otherTv.setText("");
            }
            if (Utils.isValidString(total)) {
                totalTv.setText(total);
            } else {
                totalTv.setText("");
            }
            // Re-applies the launch amount lock. With no preset amount the field stays editable,
            // and an amount typed earlier is kept.
            if (Utils.isValidString(amount)) {
                amountEt.setText(amount);
                amountEt.setEnabled(false);
                amountEt.setAlpha(.5f);
            } else {
                amountEt.setEnabled(true);
                amountEt.setAlpha(1f);
            }
            // The mobile number is cleared on every confirmation, so a number entered for an
            // earlier lookup is not reused.
            mobileEt.setText("");
            amountMobileLayout.setVisibility(View.VISIBLE);
            custDetailsLayout.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single click handler for the go icon, the Next button and the terms link, told apart by view
     * ID.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_go) {
                    // Go hides every panel tied to a previous lookup before the new request runs,
                    // including the overdue details in customer mode. This keeps an old name or
                    // old figures from showing while the request runs; AgencyTask reveals the
                    // right panel afterwards.
                    String applidOrAgentid = agencyIdEt.getText().toString().trim();
                    if (Utils.isValidString(applidOrAgentid)) {
                        if (isCustomer){
                            customerLayout.setVisibility(View.GONE);
                            custDetailsLayout.setVisibility(View.GONE);
                        } else {
                            agencyLayout.setVisibility(View.GONE);
                        }
                        amountMobileLayout.setVisibility(View.GONE);
                        nextBtn.setVisibility(View.GONE);
                        Utils.dismissKeyboard(agencyIdEt);
                        BajajAgentReqModel model = new BajajAgentReqModel();
                        model.setAgentId(applidOrAgentid);
                        model.setCorporateSuperMerchantId(442);
                        new AgencyTask().execute(model);
                    } else {
                        // An empty ID is rejected with the alert that matches the current mode.
                        if (!isCustomer) {
                            Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.valid_agency));
                        } else {
                            Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.valid_appl_id));
                        }
                    }
            } else if (viewId == R.id.btn_next) {
                    // Next checks run in this order: ID match, amount, overdue cap, mobile length,
                    // terms box. The first failure shows its alert and stops the handler.
                    String amount = amountEt.getText().toString().trim();
                    String mobile = mobileEt.getText().toString().trim();
                    String agency = agencyIdEt.getText().toString().trim();
                    Utils.logD("agency :"+agency);
                    // && binds tighter than ||, so this reads as customer mode with the typed ID
                    // equal to the looked-up application ID, or agent mode with it equal to the
                    // looked-up agent ID, ignoring case. For example, typed ab12 matches AB12.
                    // Editing the ID after a lookup makes this fail until Go is tapped again.
                    if (isCustomer && agency.equalsIgnoreCase(customerResponseModel.getApplId()) || !isCustomer && agency.equalsIgnoreCase(agentResponseModel.getAgentId())) {
                        // Only the literal string 0 is excluded here; the text is parsed as a
                        // double on the next line.
                        if (Utils.isValidString(amount) && !amount.equalsIgnoreCase("0") ) {
                            double amt = Double.valueOf(amount);
                            double total = 0.0;
                            // Customer mode caps the amount at the total overdue. With no valid
                            // total the cap stays 0.0, so every positive amount is refused.
                            // Example: a total of 1500.50 accepts 1200 but rejects 1600 with the
                            // amt_total alert. Agent mode has no cap.
                            if (isCustomer) {
                                String totalamt = customerResponseModel.getTotOver();
                                if (Utils.isValidString(totalamt)) {
                                    total = Double.valueOf(totalamt);
                                }
                            }
                            if ((!isCustomer) || (isCustomer && amt <= total)) {
                                // The mobile number must be exactly 10 characters; its characters
                                // are not checked for digits here.
                                if (Utils.isValidString(mobile) && 10 == mobile.length()) {
                                    // The terms box is checked last, only after every field check
                                    // has passed.
                                    if (!checkBox.isChecked()) {
                                        Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.cms_accept_terms));
                                        return;
                                    }
                                    try {
                                        Utils.dismissKeyboard(amountEt);
                                        // The OTP model is filled alongside the payment request
                                        // and stored in Globals.otpModel once either branch has
                                        // started its task, which is before that task finishes.
                                        SendOtpModel sendOtpModel = new SendOtpModel();
                                        // Customer branch: the application ID serves as both
                                        // agency code and loan ID of the OTP model. The request
                                        // carries the customer and numeric IDs when present, and
                                        // blank ones are left unset.
                                        if (isCustomer) {
                                            PaymentReqModel reqModel = new PaymentReqModel();
                                            double amountValue = Double.valueOf(amount);
                                            reqModel.setAmount(amountValue);
                                            sendOtpModel.setAmount(amountValue);
                                            reqModel.setMobileNumber(mobile);
                                            sendOtpModel.setMobileNumber(mobile);
                                            String custAppid = customerResponseModel.getApplId();
                                            if (Utils.isValidString(custAppid)) {
                                                reqModel.setApplId(custAppid);
                                                sendOtpModel.setAgencyCode(custAppid);
                                                sendOtpModel.setLoanId(custAppid);
                                            }
                                            String custid = customerResponseModel.getCustId();
                                            if (Utils.isValidString(custid)) {
                                                reqModel.setCustId(custid);
                                            }
                                            Integer bflid = customerResponseModel.getBflId();
                                            if (bflid!=null) {
                                                reqModel.setBflId(bflid);
                                            }
                                            // The logged-in user name from shared preferences
                                            // becomes the login ID of both models; when it is
                                            // missing, neither field is set.
                                            String loginId = dataSource.sharedPreferences.getValue("USERNAME_PREF");
                                            Utils.logD("user :"+loginId);
                                            if (Utils.isValidString(loginId)) {
                                                reqModel.setBcLoginId(loginId);
                                                sendOtpModel.setBcId(loginId);
                                            }
                                            reqModel.setBcLatitude(latitude);
                                            reqModel.setBcLongitude(longitude);
                                            // In this branch only the OTP model gets a timestamp;
                                            // the payment request is sent without a date.
                                            sendOtpModel.setDate(Utils.getDate(new Date(),"dd-MM-yyyy HH:mm:ss"));
                                            sendOtpModel.setCorporateSuperMerchantId(442);
                                            sendOtpModel.setCustomerFlag(true);
                                            // The request is kept in Globals.paymentReqModel
                                            // before the task runs, so it outlives this Activity
                                            // once goNext finishes it.
                                            Globals.paymentReqModel = reqModel;
                                            new PaymentCustInitiateTask().execute(reqModel);
                                        } else {
                                            // Agent branch: the typed agency code goes into both
                                            // models, and the agency's numeric ID and name come
                                            // from the lookup record.
                                            PaymentReqModel reqModel = new PaymentReqModel();
                                            reqModel.setAmount(amt);
                                            sendOtpModel.setAmount(Double.valueOf(amount));
                                            reqModel.setMobileNumber(mobile);
                                            sendOtpModel.setMobileNumber(mobile);
                                            String agencyCode = agencyIdEt.getText().toString().trim();
                                            if (Utils.isValidString(agencyCode)) {
                                                reqModel.setAgencyCode(agencyCode);
                                                sendOtpModel.setAgencyCode(agencyCode);
                                            }
                                            String agencyId = agentResponseModel.getAgencyId();
                                            if (Utils.isValidString(agencyId)) {
                                                // Integer.parseInt throws on a non-numeric agency
                                                // ID. The surrounding catch then prints the stack
                                                // trace, and no task is started.
                                                reqModel.setAgencyId(Integer.parseInt(agencyId));
                                            }
                                            String agencyName = agentResponseModel.getAgencyName();
                                            if (Utils.isValidString(agencyName)) {
                                                reqModel.setAgencyName(agencyName);
                                            }
                                            String loginId = dataSource.sharedPreferences.getValue("USERNAME_PREF");
                                            if (Utils.isValidString(loginId)) {
                                                reqModel.setBcLoginId(loginId);
                                                sendOtpModel.setBcId(loginId);
                                            }
                                            reqModel.setBcLatitude(latitude);
                                            reqModel.setBcLongitude(longitude);
                                            // Both models receive a timestamp in dd-MM-yyyy
                                            // HH:mm:ss format, taken by two separate calls.
                                            reqModel.setDate(Utils.getDate(new Date(),"dd-MM-yyyy HH:mm:ss"));
                                            sendOtpModel.setDate(Utils.getDate(new Date(),"dd-MM-yyyy HH:mm:ss"));
                                            sendOtpModel.setCorporateSuperMerchantId(442);
                                            sendOtpModel.setCustomerFlag(false);
                                            Globals.paymentReqModel = reqModel;
                                            new PaymentInitiateTask().execute(Globals.paymentReqModel);
                                        }
                                        // This line is reached only when nothing above threw, so a
                                        // failure leaves Globals.otpModel as it was.
                                        Globals.otpModel = sendOtpModel;
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.valid_mobile));
                                }
                            } else {
                                Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.amt_total));
                            }
                        } else {
                            Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.valid_amount));
                        }
                    } else {
                        if (!isCustomer) {
                            Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.valid_agency));
                        } else {
                            Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.valid_appl_id));
                        }
                    }
            } else if (viewId == R.id.tv_terms) {
                    // The terms link opens the terms document in the in-app WebPage screen through
                    // its URL extra.
                    Intent intent = new Intent(context, WebPage.class);
                    intent.putExtra("URL", "https://payments.example/terms.pdf");
                    CmsBajajAgentScreen.this.startActivity(intent);
            }
        }
    };

    /**
     * Shared listener for the mode group and for the agency and customer confirmation groups.
     * clearCheck calls it again with ID -1, which matches no branch, so the resets below do not
     * cascade.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            int groupId = group.getId();
            if (groupId == R.id.rg_type) {
                    // Switching mode wipes the typed ID and both confirmations and hides every
                    // later panel, so the operator starts over with a fresh ID in the new mode.
                    if (checkId == R.id.rb_agent) {
                            isCustomer = false;
                            agentCustTv.setText(CmsBajajAgentScreen.this.getString(R.string.agency_id));
                            agencyIdEt.setText("");
                            agencyRg.clearCheck();
                            agencyLayout.setVisibility(View.GONE);
                            amountMobileLayout.setVisibility(View.GONE);
                            customerRg.clearCheck();
                            customerLayout.setVisibility(View.GONE);
                            custDetailsLayout.setVisibility(View.GONE);
                            nextBtn.setVisibility(View.GONE);
                    } else if (checkId == R.id.rb_customer) {
                            isCustomer = true;
                            agentCustTv.setText(CmsBajajAgentScreen.this.getString(R.string.appl_id));
                            agencyIdEt.setText("");
                            agencyRg.clearCheck();
                            agencyLayout.setVisibility(View.GONE);
                            amountMobileLayout.setVisibility(View.GONE);
                            customerRg.clearCheck();
                            customerLayout.setVisibility(View.GONE);
                            custDetailsLayout.setVisibility(View.GONE);
                            nextBtn.setVisibility(View.GONE);
                    }
            } else if (groupId == R.id.rg_agency) {
                    // Agency confirmed: only the amount, mobile and Next controls are needed,
                    // since agent mode has no overdue figures.
                    if (checkId == R.id.rb_yes) {
                            amountMobileLayout.setVisibility(View.VISIBLE);
                            nextBtn.setVisibility(View.VISIBLE);
                    } else if (checkId == R.id.rb_no) {
                            Utils.showToast(context,CmsBajajAgentScreen.this.getString(R.string.re_enter_agency));
                            agencyIdEt.setText("");
                            agencyRg.clearCheck();
                            agencyLayout.setVisibility(View.GONE);
                            amountMobileLayout.setVisibility(View.GONE);
                            nextBtn.setVisibility(View.GONE);
                    }
            } else if (groupId == R.id.rg_customer) {
                    // Customer confirmed: setCustomerData fills and reveals the overdue details
                    // together with the amount controls.
                    if (checkId == R.id.rb_cust_yes) {
                            setCustomerData();
                    } else if (checkId == R.id.rb_cust_no) {
                            Utils.showToast(context,CmsBajajAgentScreen.this.getString(R.string.re_enter_appl_id));
                            agencyIdEt.setText("");
                            customerRg.clearCheck();
                            customerLayout.setVisibility(View.GONE);
                            custDetailsLayout.setVisibility(View.GONE);
                            amountMobileLayout.setVisibility(View.GONE);
                            nextBtn.setVisibility(View.GONE);
                    }
            }
        }
    };

    /**
     * Returns true when Globals.lastErrMsg is empty, letting the caller continue. Otherwise it
     * shows the message in a non-cancelable dialog, clears it so it appears only once, dismisses
     * the progress dialog and returns false. Each task's onPostExecute calls it first to surface
     * errors recorded in doInBackground.
     */
    private boolean showErrorDialog() {
        boolean returnValue = true;
        Utils.logD("err dialog msg :" + Globals.lastErrMsg);
        if (null != Globals.lastErrMsg && Globals.lastErrMsg.length() > 0) {
            isLogout = false;
            errDlg = new CustomDialogRnfi(CmsBajajAgentScreen.this,Globals.lastErrMsg, false, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg="";
            Utils.dismissProgressDialog();
            errDlg.show();
            returnValue = false;
        }
        return returnValue;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.cms_bajaj_agent_screen);
        context = this;
        dataSource = new DataSource(context);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.bajaj));
        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) versionTv.setText("Version : "+version);
        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
        agentCustRg = (RadioGroup) findViewById(R.id.rg_type);
        agentCustRg.setOnCheckedChangeListener(changeListener);
        agentCustTv = (TextView) findViewById(R.id.tv_agent_customer_text);
        idsLayout = (RelativeLayout) findViewById(R.id.layout_agent_cust_ids);
        agencyIdEt = (EditText) findViewById(R.id.et_agency_id);
        goIv = (ImageView) findViewById(R.id.iv_go);
        goIv.setOnClickListener(listener);
        agencyLayout = (LinearLayout) findViewById(R.id.layout_agent);
        agencyNameTv = (TextView) findViewById(R.id.tv_agency_name);
        agencyRg = (RadioGroup) findViewById(R.id.rg_agency);
        agencyRg.setOnCheckedChangeListener(changeListener);
        amountEt = (EditText) findViewById(R.id.et_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        customerRg = (RadioGroup) findViewById(R.id.rg_customer);
        customerRg.setOnCheckedChangeListener(changeListener);
        customerLayout = (LinearLayout) findViewById(R.id.layout_customer);
        custNameLayout = (LinearLayout) findViewById(R.id.layout_customer_name);
        custDetailsLayout = (LinearLayout) findViewById(R.id.layout_customer_details);
        amountMobileLayout = (LinearLayout) findViewById(R.id.layout_amount_mobile);
        custNameTv = (TextView) findViewById(R.id.tv_cust_name);
        loanTv = (TextView) findViewById(R.id.tv_loan_num);
        emiOverdueTv = (TextView) findViewById(R.id.tv_emi_overdue);
        otherTv = (TextView) findViewById(R.id.tv_other_charges);
        totalTv = (TextView) findViewById(R.id.tv_total_overdue);
        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);
        checkBox = (CheckBox) findViewById(R.id.cb_terms);
        termsTv = (TextView) findViewById(R.id.tv_terms);
        SpannableString content = new SpannableString(getString(R.string.terms_conditions));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termsTv.setText(content);
        termsTv.setOnClickListener(listener);
        // Resets the shared models so none built on an earlier visit survive into this flow.
        Globals.otpModel = null;
        Globals.bajajPaymentReqModel = null;
        Globals.paymentReqModel = null;
        Intent intent = getIntent();
        if (null != intent) {
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:"+merchantid);
            imei = intent.getStringExtra("IMEI");
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            amount = intent.getStringExtra("AMOUNT");
            latitude = intent.getDoubleExtra("LATITUDE",0.0);
            longitude = intent.getDoubleExtra("LONGITUDE",0.0);
        }
        // A preset amount is shown greyed at half opacity and cannot be edited.
        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
            amountEt.setEnabled(false);
            amountEt.setAlpha(.5f);
        } else {
            amountEt.setEnabled(true);
            amountEt.setAlpha(1f);
        }
        idsLayout.setVisibility(View.VISIBLE);
        CorporateMasterModel selectedCorporateModel = Globals.selectedCorporateModel;
        if(selectedCorporateModel != null){
            if(selectedCorporateModel.isCustomerFlag())
                agentCustRg.setVisibility(View.VISIBLE);
            else
                agentCustRg.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the agent-mode PaymentReqModel as JSON. On success it passes the server's message to
     * the OTP step as the transaction ID.
     */
    public class PaymentInitiateTask extends AsyncTask<PaymentReqModel, Object, String> {
        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(PaymentReqModel... params) {
            InputStream in = null;
            String reqModelJson = "";
            try {
                String tag = FingPayUtils.getSendOtpUrl();
                PaymentReqModel reqModel = params[0];
                if (Utils.isValidString(tag) && reqModel != null) {
                    reqModelJson = gson.toJson(reqModel);
                }
                if (Utils.isValidString(reqModelJson)) {
                    Utils.logD(reqModelJson);
                    in = HttpRequest.postData(tag, reqModelJson, context);
                    if (in != null) {
                        trResponse = (PaymentResponse) Utils.parseResponse(in, PaymentResponse.class);
                        if (null == trResponse) {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        } else {
                            Utils.logD(trResponse.toString());
                            // status 10006 means the user has to log out
                            if (trResponse.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                Globals.paymentResponse = trResponse;
                                return null;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (!(Utils.isValidString(Globals.lastErrMsg))) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (trResponse != null && trResponse.isStatus()) {
                    if (Utils.isValidString(trResponse.getMessage())) {
                        Globals.fingpayTransactionId = trResponse.getMessage();
                        goNext();
                    }
                } else {
                    // Cleared first so showErrorDialog sees only the server message.
                    Globals.lastErrMsg = "";
                    if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Customer-mode twin of PaymentInitiateTask, with the same flow and result handling, but it
     * posts to the customer initiate endpoint.
     */
    public class PaymentCustInitiateTask extends AsyncTask<PaymentReqModel, Object, String> {
        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(PaymentReqModel... params) {
            InputStream in = null;
            String reqModelJson = "";
            try {
                String tag = FingPayUtils.getPaymentCustInitiateUrlTag();
                PaymentReqModel reqModel = params[0];
                if (Utils.isValidString(tag) && reqModel != null) {
                    reqModelJson = gson.toJson(reqModel);
                }
                if (Utils.isValidString(reqModelJson)) {
                    Utils.logD(reqModelJson);
                    in = HttpRequest.postData(tag, reqModelJson, context);
                    if (in != null) {
                        trResponse = (PaymentResponse) Utils.parseResponse(in, PaymentResponse.class);
                        if (null == trResponse) {
                            Globals.lastErrMsg = getString(R.string.response_null);
                        } else {
                            Utils.logD(trResponse.toString());
                            if (trResponse.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = trResponse.getMessage();
                            } else {
                                Globals.paymentResponse = trResponse;
                                return null;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (!(Utils.isValidString(Globals.lastErrMsg))) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (trResponse != null && trResponse.isStatus()) {
                    if (Utils.isValidString(trResponse.getMessage())) {
                        Globals.fingpayTransactionId = trResponse.getMessage();
                        goNext();
                    }
                } else {
                    Globals.lastErrMsg = "";
                    if (trResponse != null && Utils.isValidString(trResponse.getMessage())) {
                        Globals.lastErrMsg = trResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Looks up the typed ID against the agent or customer endpoint, chosen by isCustomer when the
     * task runs, and stores the returned record for the confirmation step.
     */
    public class AgencyTask extends AsyncTask<BajajAgentReqModel, Object, String> {
        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            // Clearing the agent record here means a failed agent lookup leaves nothing for
            // onPostExecute to show.
            agentResponseModel = null;
        }

        @Override
        public String doInBackground(BajajAgentReqModel... params) {
            InputStream in = null;
            String reqModelJson = "";
            try {
                String tag = "";
                if (isCustomer) {
                    tag = FingPayUtils.getBajajCustReqUrl();
                } else {
                    tag = FingPayUtils.getBajajCorpAgentReqUrl();
                }
                BajajAgentReqModel reqModel = params[0];
                if (Utils.isValidString(tag) && reqModel != null) {
                    reqModelJson = gson.toJson(reqModel);
                }
                if (Utils.isValidString(reqModelJson)) {
                    Utils.logD(reqModelJson);
                    in = HttpRequest.postData(tag, reqModelJson, context);
                    if (in != null) {
                        if (isCustomer) {
                            BajajCustomerResponse response = (BajajCustomerResponse) Utils.parseResponse(in, BajajCustomerResponse.class);
                            if (null == response) {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            } else {
                                Utils.logD(response.toString());
                                if (response.getStatusCode() == 10006L) {
                                    isLogout = true;
                                    Globals.lastErrMsg = response.getMessage();
                                } else {
                                    if (response.isStatus()) {
                                        BajajCustomerResponseModel responseModel = response.getData();
                                        if (responseModel != null) {
                                            customerResponseModel = responseModel;
                                            return null;
                                        } else {
                                            Globals.lastErrMsg = "No data";
                                        }
                                    } else {
                                        Globals.lastErrMsg = response.getMessage();
                                    }
                                }
                            }
                        } else {
                            BajajAgentResponse response = (BajajAgentResponse) Utils.parseResponse(in, BajajAgentResponse.class);
                            if (null == response) {
                                Globals.lastErrMsg = getString(R.string.response_null);
                            } else {
                                Utils.logD(response.toString());
                                if (response.getStatusCode() == 10006L) {
                                    isLogout = true;
                                    Globals.lastErrMsg = response.getMessage();
                                } else {
                                    if (response.isStatus()) {
                                        BajajAgentResponseModel responseModel = response.getData();
                                        if (responseModel != null) {
                                            agentResponseModel = responseModel;
                                            return null;
                                        } else {
                                            Globals.lastErrMsg = "No data";
                                        }
                                    } else {
                                        Globals.lastErrMsg = response.getMessage();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (!(Utils.isValidString(Globals.lastErrMsg))) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (isCustomer) {
                    if (customerResponseModel != null) {
                        customerRg.clearCheck();
                        String custName = customerResponseModel.getCustName();
                        // The overdue details stay hidden until the customer is confirmed, since
                        // setCustomerData fills them at that point.
                        custDetailsLayout.setVisibility(View.GONE);
                        if (!(Utils.isValidString(custName))) {
                            Utils.logD("test2");
                            custNameLayout.setVisibility(View.GONE);
                            customerLayout.setVisibility(View.GONE);
                        } else {
                            Utils.logD("test1");
                            custNameTv.setText(custName);
                            customerLayout.setVisibility(View.VISIBLE);
                            custNameLayout.setVisibility(View.VISIBLE);
                        }
                        amountMobileLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (agentResponseModel != null) {
                        agencyRg.clearCheck();
                        String agencyName = agentResponseModel.getAgencyName();
                        if (!(Utils.isValidString(agencyName))) {
                            agencyLayout.setVisibility(View.GONE);
                        } else {
                            agencyNameTv.setText(agencyName);
                            agencyLayout.setVisibility(View.VISIBLE);
                        }
                        amountMobileLayout.setVisibility(View.GONE);
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
