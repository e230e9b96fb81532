/*
 * Collects an OTP for a payment whose request was prepared earlier and left in static fields of
 * Globals, then posts either the payment or a resend request to a server. onCreate reads the
 * intent flags, starts a 30-second countdown that keeps the resend button disabled, and fills the
 * mobile, amount and code fields from whichever shared model the selected corporate uses. Collect
 * runs PaymentTask and resend runs OtpTask; both report failure only by writing
 * Globals.lastErrMsg, which showErrorDialog reads and clears on the UI thread. A payment that
 * leaves no message clears the shared request models and moves on to CmsSuccessScreen, and a
 * successful resend restarts the countdown.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * CMS OTP screen
 */
public class CmsOtpScreen extends Activity {

    private TextView screenTv, versionTv, timerTv, mobileTv, amountTv, codeTv, codeLabelTv;
    /**
     * Parsed with Gson from the "request" extra and null when that extra is absent. It is the body
     * posted for corporate 20 outside agent flow, and the fallback resend body when no transaction
     * id is known.
     */
    public PaymentReqModel pendingPaymentReq;
    private EditText otpEt;
    private Button resendBtn, collectBtn;
    private Gson gson = new Gson();
    private CountDownTimer countDownTimer;
    /**
     * The countdown runs 30,000 ms and ticks every 1,000 ms. OtpTask reuses both values when it
     * restarts the timer after a successful resend.
     */
    private final long startTime = 30 * 1000;
    private final long interval = 1 * 1000;
    private CustomDialogRnfi errDlg;
    private static final String FORMAT = "%02d:%02d";
    private LinearLayout codeLayout;
    /**
     * Filled from intent extras in onCreate. isCustomer picks the post URL or displayed fields for
     * some corporates, and agentFlow makes the display read the shared model used by corporates
     * 326 and 771.
     */
    private boolean isCustomer = false, isCenter = false, agentFlow = false;
    private Context context;
    /**
     * Set in the background by either task when the server answers with status 10006.
     * showErrorDialog reads it and clears it, so only that one dialog is built with its fourth
     * constructor argument true.
     */
    private boolean isLogout = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_otp_screen);
        Utils.logD("OTP model +" + Globals.paymentReqModel);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        context = CmsOtpScreen.this;
        Intent i = getIntent();
        // Extras are read before any view is filled because the corporate branches below depend on
        // isCustomer and agentFlow.
        if (i != null) {
            String req = i.getStringExtra("request");
            pendingPaymentReq = gson.fromJson(req, PaymentReqModel.class);
            isCustomer = i.getBooleanExtra("IS_CUSTOMER", false);
            isCenter = i.getBooleanExtra("IS_CENTER", false);
            agentFlow = i.getBooleanExtra("IS_AGENT_FLAG_SATYA", false);
        }
        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version))
            versionTv.setText("Version : " + version);
        otpEt = (EditText) findViewById(R.id.et_otp);
        timerTv = (TextView) findViewById(R.id.tv_timer);
        mobileTv = (TextView) findViewById(R.id.tv_mob_num);
        amountTv = (TextView) findViewById(R.id.tv_amount);
        codeTv = (TextView) findViewById(R.id.tv_code);
        codeLabelTv = (TextView) findViewById(R.id.tv_code_label);
        codeLayout = (LinearLayout) findViewById(R.id.layout_code);
        resendBtn = (Button) findViewById(R.id.btn_resend);
        resendBtn.setOnClickListener(listener);
        collectBtn = (Button) findViewById(R.id.btn_collect);
        collectBtn.setOnClickListener(listener);
        // The timer starts as soon as the screen is created, so the resend button is disabled for
        // the first 30 seconds even before any resend.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        countDownTimer.start();
        // Stays 0.0 when no branch sets it, for example for an unlisted corporate outside agent
        // flow; any later block that writes the amount field then writes that zero.
        double price = 0.0;
        // Each corporate id picks the title string and the shared model that supplies the amount.
        // When the needed model is null, the screen is closed.
        if (Globals.selectedCorporate == 442) {
            screenTv.setText(getString(R.string.bajaj));
            if ((isCustomer && Globals.paymentReqModel == null) ||
                    (!isCustomer && Globals.paymentReqModel == null) ||
                    (Globals.otpModel == null)
            ) {
                // finish() only asks the activity to close, so onCreate carries on to its end. The
                // shared blocks at the bottom check their own models for null before reading them.
                finish();
            } else {
                price = Globals.paymentReqModel.getAmount();
            }
        } else if (Globals.selectedCorporate == 665) {
            screenTv.setText(getString(R.string.hero));
            if (Globals.paymentReqModel == null)
                finish();
            else
                price = Globals.paymentReqModel.getAmount();
        } else if (Globals.selectedCorporate == 522) {
            screenTv.setText(getString(R.string.mahindra));
            Utils.logE("test1");
            if (Globals.paymentReqModel != null) {
                price = Globals.paymentReqModel.getAmount();
            } else
                finish();
        } else if (Globals.selectedCorporate == 611) {
            screenTv.setText(getString(R.string.muthoot));
            if (Globals.paymentReqModel != null) {
                price = Globals.paymentReqModel.getAmount();
            } else
                finish();
        } else if (Globals.selectedCorporate == 612) {
            screenTv.setText(getString(R.string.amul));
            Utils.logE("test1");
            if (Globals.paymentReqModel != null) {
                price = Globals.paymentReqModel.getAmount();
            } else
                finish();
        } else if (Globals.selectedCorporate == 1131) {
            screenTv.setText(getString(R.string.rnvp_tch));
            if (Globals.paymentReqModel == null)
                finish();
            else
                price = Globals.paymentReqModel.getAmount();
        } else if (Globals.selectedCorporate == 326) {
            screenTv.setText(getString(R.string.samasta));
            // In agent flow the fields come straight from the shared model that corporates 326 and
            // 771 use.
            if (i.getBooleanExtra("IS_AGENT_FLAG_SATYA", false)) {
                String code = Globals.samastaPaymentReqModel.getAgencyCode();
                String mobileStr = Globals.samastaPaymentReqModel.getMobileNumber();
                price = Globals.samastaPaymentReqModel.getAmount();
                if (Utils.isValidString(mobileStr))
                    mobileTv.setText(mobileStr);
                amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
                if (Utils.isValidString(code))
                    codeTv.setText(code);
            } else {
                if (Globals.samastaPaymentReqModel == null)
                    finish();
                else {
                    if (i.getBooleanExtra("IS_AGENT_FLAG_SATYA", false)) {
                        String code = Globals.samastaPaymentReqModel.getAgencyCode();
                        String mobileStr = Globals.samastaPaymentReqModel.getMobileNumber();
                        price = Globals.samastaPaymentReqModel.getAmount();
                        if (Utils.isValidString(mobileStr))
                            mobileTv.setText(mobileStr);
                        amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
                        if (Utils.isValidString(code))
                            codeTv.setText(code);
                    } else {
                        // A customer sees only the mobile number and amount; the code row is
                        // hidden.
                        if (isCustomer) {
                            String mobileStr = Globals.samastaPaymentReqModel.getMobileNumber();
                            price = Globals.samastaPaymentReqModel.getAmount();
                            if (Utils.isValidString(mobileStr))
                                mobileTv.setText(mobileStr);
                            amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
                            codeLayout.setVisibility(View.GONE);
                        } else {
                            // Outside the customer flow the agency code is shown in the code field
                            // as well.
                            String code = Globals.samastaPaymentReqModel.getAgencyCode();
                            String mobileStr = Globals.samastaPaymentReqModel.getMobileNumber();
                            price = Globals.samastaPaymentReqModel.getAmount();
                            if (Utils.isValidString(mobileStr))
                                mobileTv.setText(mobileStr);
                            amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
                            if (Utils.isValidString(code))
                                codeTv.setText(code);
                        }

                    }
                }
            }
        } else if (Globals.selectedCorporate == 20) {
            screenTv.setText(getString(R.string.satya));
            // Agent flow for corporate 20 reads the same shared model as corporate 326. Otherwise
            // the amount is the drop amount of the main payment model.
            if (agentFlow) {
                String code = Globals.samastaPaymentReqModel.getAgencyCode();
                String mobileStr = Globals.samastaPaymentReqModel.getMobileNumber();
                price = Globals.samastaPaymentReqModel.getAmount();
                if (Utils.isValidString(mobileStr))
                    mobileTv.setText(mobileStr);
                amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
                if (Utils.isValidString(code))
                    codeTv.setText(code);
            } else {
                if (Globals.paymentReqModel != null) {
                    price = Globals.paymentReqModel.getDropAmount();
                } else
                    finish();
            }
        } else if (Globals.selectedCorporate == 410) {
            screenTv.setText(getString(R.string.svatantra));
            Utils.logE("test1");
            if (Globals.svatantraPaymentRequestFromDeviceDataModel == null)
                finish();
            else {
                // Corporate 410 reads the device-data model and shows its drop amount, mobile
                // number and group code.
                price = Globals.svatantraPaymentRequestFromDeviceDataModel.getDropAmount();
                String mobileStr = Globals.svatantraPaymentRequestFromDeviceDataModel.getMobileNumber();
                String code = Globals.svatantraPaymentRequestFromDeviceDataModel.getGroupCode();
                Utils.logD("amount" + price + mobileStr + code);
                if (Utils.isValidString(mobileStr))
                    mobileTv.setText(mobileStr);
                amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
                if (Utils.isValidString(code))
                    codeTv.setText(code);
            }
            // Outside the customer flow the code label changes to the token-number text, whether
            // or not the model was present.
            if (!isCustomer)
                codeLabelTv.setText(getString(R.string.token_number));

        } else if (Globals.selectedCorporate == 771) {
            screenTv.setText(getString(R.string.midLand));
            if (Globals.samastaPaymentReqModel == null)
                finish();
            else {
                String code = Globals.samastaPaymentReqModel.getAgencyCode();
                String mobileStr = Globals.samastaPaymentReqModel.getMobileNumber();
                price = Globals.samastaPaymentReqModel.getAmount();
                if (Utils.isValidString(mobileStr))
                    mobileTv.setText(mobileStr);
                amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
                if (Utils.isValidString(code))
                    codeTv.setText(code);
            }
        } else if (agentFlow) {
            // Any other corporate in agent flow shows its super merchant name
            CorporateMasterModel corporateModel = Globals.selectedCorporateModel;
            if (corporateModel != null)
                screenTv.setText(corporateModel.getSuperMerchantName());
            // Mobile number, amount and agency code come from the shared model that corporates 326
            // and 771 use.
            String code = Globals.samastaPaymentReqModel.getAgencyCode();
            String mobileStr = Globals.samastaPaymentReqModel.getMobileNumber();
            price = Globals.samastaPaymentReqModel.getAmount();
            if (Utils.isValidString(mobileStr))
                mobileTv.setText(mobileStr);
            amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
            if (Utils.isValidString(code))
                codeTv.setText(code);
        }
        // These blocks run after the branch above for every corporate, in order, so a later valid
        // value overwrites an earlier one. For example, when both the OTP model and the main
        // payment model hold a mobile number, the payment model's number is shown. The amount
        // always comes from the price chosen above.
        if (Globals.otpModel != null) {
            String mobileStr = Globals.otpModel.getMobileNumber();
            if (Utils.isValidString(mobileStr))
                mobileTv.setText(mobileStr);
            amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
            String agencyCode = Globals.otpModel.getAgencyCode();
            if (Utils.isValidString(agencyCode))
                codeTv.setText(agencyCode);

        }
        if (Globals.paymentReqModel != null) {
            String mobileStr = Globals.paymentReqModel.getMobileNumber();
            if (Utils.isValidString(mobileStr))
                mobileTv.setText(mobileStr);
            amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
            String agencyCode = Globals.paymentReqModel.getAgencyCode();
            if (Utils.isValidString(agencyCode))
                codeTv.setText(agencyCode);
        }
        if (Globals.paymentReqModel != null) {
            String mobileStr = Globals.paymentReqModel.getMobileNumber();
            if (Utils.isValidString(mobileStr))
                mobileTv.setText(mobileStr);
            amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
            String agencyCode = Globals.paymentReqModel.getAgencyCode();
            if (Utils.isValidString(agencyCode))
                codeTv.setText(agencyCode);
        }
        // A valid group code from the main payment model replaces the agency code written just
        // above, so the code field ends with the group code when both exist.
        if (Globals.paymentReqModel != null) {
            String mobileStr = Globals.paymentReqModel.getMobileNumber();
            if (Utils.isValidString(mobileStr))
                mobileTv.setText(mobileStr);
            amountTv.setText(Utils.getFormattedPrice(price, "#,##,##,##0"));
            String groupCode = Globals.paymentReqModel.getGroupCode();
            if (Utils.isValidString(groupCode))
                codeTv.setText(groupCode);
        }
    }

    /**
     * Serves both buttons and tells them apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_resend) {
                Utils.logD("resend + resend otp");
                // The main payment model is passed even when it is null, and OtpTask handles that
                // case itself.
                new OtpTask().execute(Globals.paymentReqModel);
            } else if (id == R.id.btn_collect) {
                // Surrounding spaces are trimmed before the validity check.
                String otpStr = otpEt.getText().toString().trim();
                if (Utils.isValidString(otpStr)) {
                    // Corporate 771 asks for confirmation first, and the yes button of CustomPopUp
                    // starts the same PaymentTask.
                    if (Globals.selectedCorporate == 771) {
                        showPopup("Are you sure you want to proceed");
                    } else
                        new PaymentTask().execute(otpStr);
                } else
                    Utils.showSimpleAlert(CmsOtpScreen.this, getString(R.string.valid_otp));
            }
        }
    };

    /**
     * Payment service task
     */
    public class PaymentTask extends AsyncTask<String, Object, String> {

        @Override
        public void onPreExecute() {
            // Any progress dialog still open from an earlier task is dismissed before a new one
            // opens. The last message is cleared so an old error is not shown as this task's
            // result.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
        }

        @Override
        public String doInBackground(String... params) {
            // Picks a request model and post URL for the selected corporate, sets the OTP on that
            // model, serializes it with Gson and posts it. The returned string is always null; the
            // outcome travels through Globals.lastErrMsg and Globals.paymentResponse instead.
            try {
                String otpStr = params[0];
                Utils.logD("otp" + otpStr);
                String postUrl = "";
                String data = "";
                if (Globals.selectedCorporate == 442) {
                    // Both branches of corporate 442 set the same fields on the main payment
                    // model; only the post URL depends on isCustomer.
                    if (isCustomer) {
                        if (Globals.paymentReqModel != null) {
                            Globals.paymentReqModel.setOtp(otpStr);
                            // The transaction id is copied only when it is a valid string, so an
                            // empty global leaves the model's field untouched.
                            if (Utils.isValidString(Globals.fingpayTransactionId))
                                Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            data = gson.toJson(Globals.paymentReqModel);
                            postUrl = FingPayUtils.getBajajCustPostPaymentUrl();
                        } else
                            return null;
                    } else {
                        if (Globals.paymentReqModel != null) {
                            Globals.paymentReqModel.setOtp(otpStr);
                            if (Utils.isValidString(Globals.fingpayTransactionId))
                                Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            data = gson.toJson(Globals.paymentReqModel);
                            postUrl = FingPayUtils.getBajajCorpPostPaymentUrl();
                        } else
                            return null;
                    }
                } else if (Globals.selectedCorporate == 665) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otpStr);
                        if (Utils.isValidString(Globals.fingpayTransactionId))
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        // The corporate id is written into the model as the super merchant id
                        // before serializing, so the body names the corporate. Corporates 522,
                        // 611, 612, 1131 and 410 do the same, as do 326 and 20 outside agent flow.
                        Globals.paymentReqModel.setCorporateSuperMerchantId(665);
                        data = gson.toJson(Globals.paymentReqModel);
                        postUrl = FingPayUtils.getAmulPostPaymentUrl();
                    } else
                        return null;
                } else if (Globals.selectedCorporate == 522) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otpStr);
                        if (Utils.isValidString(Globals.fingpayTransactionId))
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        Globals.paymentReqModel.setCorporateSuperMerchantId(522);
                        data = gson.toJson(Globals.paymentReqModel);
                        postUrl = FingPayUtils.getAmulPostPaymentUrl();
                    } else
                        return null;
                } else if (Globals.selectedCorporate == 611) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otpStr);
                        if (Utils.isValidString(Globals.fingpayTransactionId))
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        Globals.paymentReqModel.setCorporateSuperMerchantId(611);
                        data = gson.toJson(Globals.paymentReqModel);
                        postUrl = FingPayUtils.getMuthootPostPaymentUrl();
                    } else
                        return null;
                } else if (Globals.selectedCorporate == 612) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otpStr);
                        if (Utils.isValidString(Globals.fingpayTransactionId))
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        Globals.paymentReqModel.setCorporateSuperMerchantId(612);
                        data = gson.toJson(Globals.paymentReqModel);
                        postUrl = FingPayUtils.getAmulPostPaymentUrl();
                    } else
                        return null;
                } else if (Globals.selectedCorporate == 1131) {
                    if (Globals.paymentReqModel != null) {
                        Globals.paymentReqModel.setOtp(otpStr);
                        if (Utils.isValidString(Globals.fingpayTransactionId))
                            Globals.paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        Globals.paymentReqModel.setCorporateSuperMerchantId(1131);
                        data = gson.toJson(Globals.paymentReqModel);
                        postUrl = FingPayUtils.getMuthootPostPaymentUrl();
                    } else
                        return null;
                } else if (Globals.selectedCorporate == 410) {
                    if (Globals.svatantraPaymentRequestFromDeviceDataModel != null) {
                        Globals.svatantraPaymentRequestFromDeviceDataModel.setOtp(otpStr);
                        Globals.svatantraPaymentRequestFromDeviceDataModel.setCorporateSuperMerchantId(410);
                        Utils.logD("requestsvat" + Globals.svatantraPaymentRequestFromDeviceDataModel.toString());
                        // For a customer, the transaction id comes from the initiate response
                        // model held in Globals rather than from the global transaction id that
                        // the other branches use.
                        if (isCustomer) {
                            String transactionId = Globals.svatantraInitiateResnewModel.getData().getFingpayTransactionId();
                            if (Utils.isValidString(transactionId))
                                Globals.svatantraPaymentRequestFromDeviceDataModel.setFingpayTransactionId(transactionId);
                        } else {
                            if (Utils.isValidString(Globals.fingpayTransactionId))
                                Globals.svatantraPaymentRequestFromDeviceDataModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        }
                        data = gson.toJson(Globals.svatantraPaymentRequestFromDeviceDataModel);
                        postUrl = FingPayUtils.getSvatantraPostPaymentNewUrl();
                    } else
                        return null;
                } else if (Globals.selectedCorporate == 20) {
                    // The agent flag is read from the intent again instead of from the agentFlow
                    // field. Both come from the same extra, so they agree.
                    boolean agentFlag = getIntent().getBooleanExtra("IS_AGENT_FLAG_SATYA", false);
                    if (agentFlag) {
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otpStr);
                            if (Utils.isValidString(Globals.fingpayTransactionId))
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            data = gson.toJson(Globals.samastaPaymentReqModel);
                            postUrl = FingPayUtils.getAmulPostPaymentUrl();
                        } else
                            return null;
                    } else {
                        // Outside agent flow, corporate 20 posts the request passed in the intent
                        // rather than a shared model, and sets no transaction id on it.
                        if (pendingPaymentReq != null) {
                            pendingPaymentReq.setOtp(otpStr);
                            pendingPaymentReq.setCorporateSuperMerchantId(20);
                            Utils.logD("request" + pendingPaymentReq.toString());
                            data = gson.toJson(pendingPaymentReq);
                            postUrl = FingPayUtils.getSvatantraPostPaymentUrl();
                        } else
                            return null;
                    }
                } else if (Globals.selectedCorporate == 326) {
                    boolean agentFlag = getIntent().getBooleanExtra("IS_AGENT_FLAG_SATYA", false);
                    // Outside agent flow, corporate 326 tags the merchant id and uses its own URL.
                    // In agent flow it posts to the URL shared with 665, 522, 612 and the other
                    // agent branches.
                    if (!agentFlag) {
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otpStr);
                            Globals.samastaPaymentReqModel.setCorporateSuperMerchantId(326);
                            if (Utils.isValidString(Globals.fingpayTransactionId))
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            data = gson.toJson(Globals.samastaPaymentReqModel);
                            postUrl = FingPayUtils.getSamastaPostPaymentUrl();
                        } else
                            return null;
                    } else {
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otpStr);
                            if (Utils.isValidString(Globals.fingpayTransactionId))
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            data = gson.toJson(Globals.samastaPaymentReqModel);
                            postUrl = FingPayUtils.getAmulPostPaymentUrl();
                        } else
                            return null;
                    }
                } else if (Globals.selectedCorporate == 771) {
                    // Corporate 771 posts the same shared model either way. Only the URL depends
                    // on isCustomer, and the customer case uses the URL of corporate 326 outside
                    // agent flow.
                    if (!isCustomer) {
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otpStr);
                            if (Utils.isValidString(Globals.fingpayTransactionId))
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            data = gson.toJson(Globals.samastaPaymentReqModel);
                            postUrl = FingPayUtils.getAmulPostPaymentUrl();
                        } else
                            return null;
                    } else {
                        if (Globals.samastaPaymentReqModel != null) {
                            Globals.samastaPaymentReqModel.setOtp(otpStr);
                            if (Utils.isValidString(Globals.fingpayTransactionId))
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                            data = gson.toJson(Globals.samastaPaymentReqModel);
                            postUrl = FingPayUtils.getSamastaPostPaymentUrl();
                        } else
                            return null;
                    }
                } else {
                    // An unlisted corporate gets a body only in agent flow, and only when the
                    // shared model is present.
                    boolean agentFlag = getIntent().getBooleanExtra("IS_AGENT_FLAG_SATYA", false);
                    if (agentFlag && Globals.samastaPaymentReqModel != null) {
                        Globals.samastaPaymentReqModel.setOtp(otpStr);
                        if (Utils.isValidString(Globals.fingpayTransactionId))
                            Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        data = gson.toJson(Globals.samastaPaymentReqModel);
                        postUrl = FingPayUtils.getAmulPostPaymentUrl();
                    } else
                        return null;
                }

                // A post is made only when both the URL and the body are valid strings.
                if (Utils.isValidString(postUrl) && Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream is = HttpRequest.postData(postUrl, data, context);
                    // A null stream is reported as no reply, so it never reaches the success path.
                    if (is != null) {
                        // The stream is parsed into a PaymentResponse. A null parse result reports
                        // the same no-reply message as a null stream.
                        PaymentResponse paymentResponse = (PaymentResponse) Utils.parseResponse(is, PaymentResponse.class);
                        if (paymentResponse != null) {
                            Utils.logD(paymentResponse.toString());
                            // Status 10006 is turned into an error that carries the server message
                            // and sets isLogout. Any other parsed reply is stored in
                            // Globals.paymentResponse and leaves no message, which onPostExecute
                            // takes as success.
                            if (paymentResponse.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = paymentResponse.getMessage();
                            } else {
                                Globals.paymentResponse = paymentResponse;
                                return null;
                            }
                        } else
                            Globals.lastErrMsg = getString(R.string.response_null);
                    } else
                        Globals.lastErrMsg = getString(R.string.response_null);
                }
            } catch (Exception e) {
                // An exception keeps any message already written, such as the server's, and
                // reports the exception text only when there is none.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // showErrorDialog returns true only when no message was set. The shared request models
            // are then cleared so this payment's OTP and data are not left in Globals, and the
            // screen moves on. Globals.paymentResponse is not cleared here.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                Globals.otpModel = null;
                Globals.bajajPaymentReqModel = null;
                Globals.mahindraPaymentReqModel = null;
                Globals.paymentReqModel = null;
                Globals.svatantraPaymentReqModel = null;
                Globals.muthootPaymentReqModel = null;
                Globals.heroPaymentReqModel = null;
                Globals.samastaPaymentReqModel = null;
                Globals.svatantraPaymentRequestFromDeviceDataModel = null;
                goNext();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Stops the countdown, which would otherwise go on updating the closed screen.
     */
    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Opens the result screen with the customer flag and closes this one, so back navigation does
     * not return to OTP entry.
     */
    private void goNext() {
        // Go to transaction response screen
        Intent intent = new Intent(context, CmsSuccessScreen.class);
        // FLAG_ACTIVITY_FORWARD_RESULT hands any result this activity was asked for on to the new
        // screen, so the caller still gets a reply after this screen finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("IS_CUSTOMER", isCustomer);
        startActivity(intent);
        finish();
    }

    /**
     * Countdown timer that keeps the resend button disabled until it finishes
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the resend button is enabled and drawn fully opaque again.
            resendBtn.setEnabled(true);
            resendBtn.setAlpha(1f);
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button again and draws it at half opacity.
            resendBtn.setEnabled(false);
            resendBtn.setAlpha(0.5f);
            // Shows minutes and seconds as two-digit fields, each reduced by the whole larger
            // units. For example, 90,500 ms gives 1 minute and 90 - 60 = 30 seconds, so 01:30, and
            // 29,000 ms gives 00:29.
            timerTv.setText("" + String.format(FORMAT,
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }
    }

    /**
     * Task to resend the OTP
     */
    public class OtpTask extends AsyncTask<PaymentReqModel, Object, String> {

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(context);
            Utils.logD("otp task");
        }

        @Override
        public String doInBackground(PaymentReqModel... params) {
            // Builds the resend body from the given model, or from the shared model of corporates
            // 326 and 771 when none is given, and posts it to the resend URL. As with PaymentTask,
            // the result is always null and failure is reported only through Globals.lastErrMsg.
            try {
                String otpUrl = FingPayUtils.getReSendOtpCmsUrl();
                String data = "";
                PaymentReqModel paymentReqModel = params[0];
                // With no payment model, only corporates 326 and 771 build a body. For any other
                // corporate the body stays empty, nothing is posted and an error is shown.
                if (paymentReqModel == null) {
                    if (Globals.selectedCorporate == 326) {
                        if (Globals.samastaPaymentReqModel != null) {
                            // The samasta model carries the known transaction id. When none is
                            // known, the body is the request from the intent.
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                                data = gson.toJson(Globals.samastaPaymentReqModel);
                            } else {
                                data = gson.toJson(pendingPaymentReq);
                                Utils.logD("request" + pendingPaymentReq.toString());
                            }

                        }
                    } else if (Globals.selectedCorporate == 771) {
                        if (Globals.samastaPaymentReqModel != null) {
                            if (Utils.isValidString(Globals.fingpayTransactionId)) {
                                Globals.samastaPaymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                                data = gson.toJson(Globals.samastaPaymentReqModel);
                            } else {
                                data = gson.toJson(pendingPaymentReq);
                                Utils.logD("request" + pendingPaymentReq.toString());
                            }
                        }
                    }

                } else {
                    // The transaction id is set on the model before it is serialized, so the
                    // body carries it.
                    if (Utils.isValidString(Globals.fingpayTransactionId)) {
                        paymentReqModel.setFingpayTransactionId(Globals.fingpayTransactionId);
                        data = gson.toJson(paymentReqModel);
                    } else {
                        // Without a transaction id, the body is the request from the intent rather
                        // than the given model.
                        data = gson.toJson(pendingPaymentReq);
                        Utils.logD("request" + pendingPaymentReq.toString());
                    }
                }
                // An empty body ends in the resend-failed message at the end of this check.
                if (Utils.isValidString(otpUrl) && Utils.isValidString(data)) {

                    InputStream is = HttpRequest.postData(otpUrl, data, context);
                    if (is != null) {
                        // A null parse result reports the same no-reply message as a null stream.
                        GeneralResponse response = (GeneralResponse) Utils.parseResponse(is, GeneralResponse.class);
                        if (response != null) {
                            if (response.getStatusCode() == 10006L) {
                                isLogout = true;
                                Globals.lastErrMsg = response.getMessage();
                            } else {
                                // Unlike a payment, a resend counts as done only when the reply's
                                // status flag is true. A false flag shows the server message.
                                if (response.isStatus())
                                    return null;
                                else
                                    Globals.lastErrMsg = response.getMessage();
                            }
                        } else
                            Globals.lastErrMsg = getString(R.string.response_null);
                    } else
                        Globals.lastErrMsg = getString(R.string.response_null);
                } else
                    Globals.lastErrMsg = getString(R.string.cms_resend_failed);
            } catch (Exception e) {
                // The stack trace goes to the log, and a message set before the exception is kept.
                e.printStackTrace();
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Only a resend that leaves no message starts a fresh 30-second countdown, which
            // disables the resend button again. On an error the button stays enabled, since the
            // earlier countdown has already finished.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                countDownTimer = new MyCountDownTimer(startTime, interval);
                countDownTimer.start();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Shows error message in popup
     *
     * @return returns true if there is no error else false
     */
    private boolean showErrorDialog() {
        // A null or empty message means success. Otherwise the dialog is built, the progress
        // dialog is dismissed and false is returned, so the caller skips its success steps.
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            if (isLogout) {
                // The flag is reset here, so only the reply that set it is shown with the fourth
                // argument true.
                isLogout = false;
                errDlg = new CustomDialogRnfi(CmsOtpScreen.this, Globals.lastErrMsg, false, true);
            } else
                errDlg = new CustomDialogRnfi(CmsOtpScreen.this, Globals.lastErrMsg, false, false);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // The message is cleared before showing, so the next check of the same message does
            // not show it again.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            return false;
        } else
            return true;
    }


    /***
     * Shows the confirmation popup
     * @param message
     */
    private void showPopup(String message) {
        try {
            // isFinishing skips the popup while the activity is closing, since a dialog cannot
            // attach to a window that is going away. Any exception from showing it is only logged.
            if (!isFinishing()) {
                Dialog dialog = new CustomPopUp(message);
                dialog.show();
                dialog.setCancelable(false);
            }
        } catch (Exception e) {
            Utils.logE(e.toString());
        }
    }

    /***
     * Confirmation popup that starts the payment on yes
     */
    public class CustomPopUp extends Dialog {
        private String msg;
        private TextView messageTv;
        private Button yesBtn, noBtn, okBtn;

        public CustomPopUp(String message) {
            // Uses the enclosing activity as its context and the custom alert style.
            super(CmsOtpScreen.this, R.style.CustomAlertDialog);
            msg = message;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_popup);
            messageTv = (TextView) findViewById(R.id.tv_message);
            messageTv.setText("Are you sure you want to proceed?");
            yesBtn = (Button) findViewById(R.id.btn_yes);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, then reads the OTP field again at the moment yes is
                    // pressed. An empty value starts nothing and shows no alert.
                    dismiss();
                    String otpStr = otpEt.getText().toString().trim();
                    if (Utils.isValidString(otpStr)) {
                        new PaymentTask().execute(otpStr);
                    }
                }
            });
            noBtn = (Button) findViewById(R.id.btn_no);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

}
