/*
 * Shows the outcome of a cash deposit whose response was left in static Globals fields, plays a
 * matching sound and hands the outcome back to the calling activity. onCreate reads the
 * IS_CUSTOMER extra, binds the views and calls setData, which checks the post-payment response
 * first and falls back to the general payment response. setData picks the message, icon and sound,
 * then play either plays the sound or first sends the user to the Do Not Disturb access settings,
 * with onActivityResult retrying afterwards. Both buttons lead to a close overload that packs
 * status, message, transaction id and timestamp into a RESULT_OK intent and finishes.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponseModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalPostPaymentRespModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalPostPaymentResponse;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CmsSuccessScreen extends Activity {

    private Context context;
    private DataSource dataSource;
    private Button printBtn;
    private Button retryBtn;
    private Button backBtn;
    private LinearLayout mainLayout;
    private ImageView statusIv;
    private TextView statusTv;
    private TextView transIdTv;
    private String message;
    private Gson gson = new Gson();
    private boolean isSuccess = false;
    /**
     * Chooses whose name the general deposit message credits: the customer's when true, otherwise
     * the agent's; taken from the launching intent and false when absent.
     */
    private boolean isCustomer = false;
    private TextView versionTv;
    /**
     * Raw sound resource chosen by setData; kept in a field so onActivityResult can replay the
     * same sound after the settings screen returns.
     */
    private int audioId;

    /**
     * Request code passed to the settings screen and matched in onActivityResult to know when to
     * retry playback.
     */
    public static final int DND_REQUEST = 1;

    /**
     * Plays only when notification policy access is already granted; otherwise it opens the
     * settings screen and plays nothing now. Any exception, including one from the settings
     * launch, is logged and swallowed, so a sound failure never stops the result screen.
     */
    private void play(int audio) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                Utils.playAudioList(context, audio);
            } else {
                // Ask for Do Not Disturb access; playback resumes in onActivityResult
                try {
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), DND_REQUEST);
                } catch (Exception e) {
                    Utils.logE(e.toString());
                }

            }
        } catch (Exception e) {
            Utils.logE(e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_success_screen);

        // Kept for the Utils calls, the toast in close and the DataSource, all of which take a
        // Context.
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            isCustomer = intent.getBooleanExtra("IS_CUSTOMER", false);
        }

        dataSource = new DataSource(context);
        versionTv = findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }
        statusIv = findViewById(R.id.iv_status);
        statusTv = (findViewById(R.id.tv_status_msg));
        transIdTv = findViewById(R.id.tv_trans_id);
        // Hidden here and not shown again by setData; the transaction id is instead placed inside
        // the status message text.
        transIdTv.setVisibility(View.GONE);

        printBtn = findViewById(R.id.btn_print_receipt);
        // The print button is relabelled as a home button and, like the back button, only closes
        // the screen with the result.
        printBtn.setText(getString(R.string.home));
        printBtn.setOnClickListener(listener);

        retryBtn = findViewById(R.id.btn_retry);
        retryBtn.setVisibility(View.GONE);

        backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(listener);
        // Back starts hidden; setData shows it only when a response reports failure.
        backBtn.setVisibility(View.GONE);
        mainLayout = findViewById(R.id.layout_main);
        mainLayout.setVisibility(View.VISIBLE);

        // Must come after every findViewById above, since setData writes to the status views and
        // may show the back button.
        setData();
    }

    private void setData() {

        // The post-payment response wins when both globals are set; when neither is set, the
        // screen keeps its layout defaults and no sound is played.
        if (Globals.tataCapitalPostPaymentResponse != null) {

            if (Globals.tataCapitalPostPaymentResponse.isStatus()) {
                isSuccess = true;
                TataCapitalPostPaymentRespModel data = Globals.tataCapitalPostPaymentResponse.getData();
                // With no data the method leaves here before setting text, icon or sound, so play
                // is never reached on this path.
                if (data == null)
                    return;
                String formattedDate = "";
                String formattedTime = "";
                // A null drop amount falls back to 0.0 and is still shown in the message.
                double amount = 0.0;

                Double dropAmount = data.getDropAmount();
                if(dropAmount!=null){
                    amount = dropAmount;
                }

                String stopId = "";
                String transactionTimestamp = data.getTransactionTimestamp();//12-12-2019 10:20:15
                if(Utils.isValidString(transactionTimestamp)){

                    // Splits a timestamp in dd-MM-yyyy HH:mm:ss form into a yyyy/MM/dd date part
                    // and an HH:mm:ss time part for the message; Locale.ENGLISH keeps the digits
                    // stable whatever the device language is.
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",  Locale.ENGLISH);
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat( "yyyy/MM/dd", Locale.ENGLISH);
                    SimpleDateFormat outputTimeFormat = new SimpleDateFormat( "HH:mm:ss", Locale.ENGLISH);

                    Date date = null;
                    try {
                        date = inputDateFormat.parse(transactionTimestamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A missing or unparseable timestamp leaves both parts empty, so the message
                    // reads "on  at  hours" rather than failing.
                    if(date!=null) {
                        formattedDate = outputDateFormat.format(date);
                        formattedTime = outputTimeFormat.format(date);
                    }
                }

                stopId = data.getStopId();
                // Blank or null ids become empty strings so the concatenated message never shows
                // the word null.
                if(!Utils.isValidString(stopId)){
                    stopId = "";
                }

                String depositeSlipNumber = "";
                depositeSlipNumber = data.getDepositeSlipNumber();
                if(!Utils.isValidString(depositeSlipNumber)){
                    depositeSlipNumber = "";
                }

                String successMsg = "Dear Customer, Rs." + Utils.getFormattedPrice(amount, "#,##,##,##0") + " has been deposited on "+formattedDate+" at "+formattedTime+" hours for Stop ID "+stopId+", with Deposit Slip Number "+depositeSlipNumber+"\nFingpay - ICICI";
                statusTv.setText(successMsg);

                statusIv.setImageResource(R.drawable.right_icon);
                audioId = R.raw.msgs;

            } else {
                isSuccess = false;
                statusIv.setImageResource(R.drawable.cancle_icon);
                backBtn.setVisibility(View.VISIBLE);
                // On failure the server message is shown as-is, with the cancel icon and the short
                // beep.
                statusTv.setText(Globals.tataCapitalPostPaymentResponse.getMessage());

                audioId = R.raw.beep;
            }
            play(audioId);

        } else if (Globals.paymentResponse != null) {
            if (Globals.paymentResponse.isStatus()) {
                isSuccess = true;
                // Unlike the first branch, a successful response without data still shows the
                // plain success string, icon and sound.
                PaymentResponseModel data = Globals.paymentResponse.getData();
                if (data != null) {

                    double amount = 0.0;
                    String bcName = "";
                    String superMerchantName = "";
                    String agentName = "";
                    String customerName = "";
                    String transactionTimestamp = "";
                    String formattedDate = "";
                    String fingpayTransactionId = "";

                    Double dropAmount = data.getDropAmount();
                    if(dropAmount!=null){
                        amount = dropAmount;
                    }

                    bcName = data.getBcLoginId();
                    if(!Utils.isValidString(bcName)){
                        bcName = "";
                    }

                    superMerchantName = data.getSuperMerchantName();
                    if(!Utils.isValidString(superMerchantName)){
                        superMerchantName = "";
                    }

                    agentName = data.getAgentLoginId();
                    if(!Utils.isValidString(agentName)){
                        agentName = "";
                    }


                    transactionTimestamp = data.getTransactionTimestamp();//“13-06-2018 10:20:10”
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",  Locale.ENGLISH);
                    // Re-renders the timestamp on a 12-hour clock, so an input time of 14:05:00 is
                    // shown as 02:05 PM after the day, month and year.
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat( "dd-MM-yyyy , hh:mm a", Locale.ENGLISH);

                    Date date = null;
                    if (Utils.isValidString(transactionTimestamp)) {
                        try {
                            date = inputDateFormat.parse(transactionTimestamp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (date != null) {
                        formattedDate = outputDateFormat.format(date);
                    }
                    Utils.logD("formattedDate" + formattedDate);

                    fingpayTransactionId = data.getFingpayTransactionId();
                    if(!Utils.isValidString(fingpayTransactionId)){
                        fingpayTransactionId = "";
                    }

                    String successMsg = "";
                    // For this corporate value the message always credits the agent login id and
                    // ignores isCustomer; other values choose between customer name and agent id.
                    if (Globals.selectedCorporate == 443) {

                        //Successful deposit of Rs. {0} to {1} for {2} by {4} on {5} CMS Txn ID {6}
                        successMsg = "Successful deposit of Rs." + Utils.getFormattedPrice(amount, "#,##,##,##0") + " to " + bcName + " for "+superMerchantName+" by " + agentName + " on "+formattedDate+"\nCMS Txn ID "+fingpayTransactionId;
                    } else {
                        // The customer name is read only on this path, since the 443 message never
                        // uses it.
                        customerName = data.getCustomerName();
                        if(!Utils.isValidString(customerName)){
                            customerName = "";
                        }

                        String name = "";
                        if (isCustomer) {
                            name = customerName;
                        } else {
                            name = agentName;
                        }
                        //Successful deposit of Rs. {0} to {1} for {2} by {4} on {5} CMS Txn ID {6}
                        successMsg = "Successful deposit of Rs." + Utils.getFormattedPrice(amount, "#,##,##,##0") + " to " + bcName + " for "+superMerchantName+" by " + name + " on "+formattedDate+"\nCMS Txn ID "+fingpayTransactionId;
                    }
                    statusTv.setText(successMsg);
                } else {
                    // Plain success text used when the response reports success but carries no
                    // data.
                    statusTv.setText(getString(R.string.success));
                }

                statusIv.setImageResource(R.drawable.right_icon);
                audioId = R.raw.msgs;
            } else {
                isSuccess = false;
                statusIv.setImageResource(R.drawable.cancle_icon);
                backBtn.setVisibility(View.VISIBLE);
                statusTv.setText(Globals.paymentResponse.getMessage());

                audioId = R.raw.beep;
            }
            play(audioId);
        }
    }

    /**
     * Both buttons do the same thing, and like setData the handler prefers the post-payment
     * response, falling back to the general one.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_print_receipt) {
                if (Globals.tataCapitalPostPaymentResponse != null) {
                    close(Globals.tataCapitalPostPaymentResponse);
                } else {
                    close(Globals.paymentResponse);
                }
            } else if (id == R.id.btn_back) {
                if (Globals.tataCapitalPostPaymentResponse != null) {
                    close(Globals.tataCapitalPostPaymentResponse);
                } else {
                    close(Globals.paymentResponse);
                }
            }
        }
    };

    /**
     * Precondition: the response must not be null, since toString and getMessage are called on it
     * at once. TRANS_STATUS and MESSAGE are always set; TXN_ID and TRANS_TIMESTAMP are added only
     * when non-blank, so the caller must treat them as optional. The result is RESULT_OK even for
     * a failed deposit, and TRANS_STATUS carries the real outcome.
     */
    public void close(PaymentResponse paymentResponse) {
        Utils.logD("close : " + paymentResponse.toString());
        String message = paymentResponse.getMessage();
        Toast.makeText(context, "message :" + message, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();

        // The real outcome taken from the response, which can be false, so the caller must read
        // this extra and not rely on the result code.
        intent.putExtra("TRANS_STATUS", paymentResponse.isStatus());
        Utils.logD("TRANS_STATUS : true");

        intent.putExtra("MESSAGE", message);
        Utils.logD("MESSAGE : " + message);

        PaymentResponseModel data = paymentResponse.getData();
        if (data != null) {

            String merchantTxnId = data.getMerchantTxnId();
            if (Utils.isValidString(merchantTxnId)) {
                intent.putExtra("TXN_ID", merchantTxnId);
                Utils.logD("TX_ID : " + merchantTxnId);
            }

            String transactionTimestamp = data.getTransactionTimestamp();
            if (Utils.isValidString(transactionTimestamp)) {
                intent.putExtra("TRANS_TIMESTAMP", transactionTimestamp);
                Utils.logD("TRANS_TIMESTAMP : " + transactionTimestamp);
            }
        }

        Utils.logD("Result ok");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Same result contract as the other overload, built from the post-payment response and its
     * data model.
     */
    public void close(TataCapitalPostPaymentResponse tataCapitalPostPaymentResponse) {
        Utils.logD("close : " + tataCapitalPostPaymentResponse.toString());
        String message = tataCapitalPostPaymentResponse.getMessage();
        Toast.makeText(context, "message :" + message, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();

        intent.putExtra("TRANS_STATUS", tataCapitalPostPaymentResponse.isStatus());
        Utils.logD("TRANS_STATUS : true");

        intent.putExtra("MESSAGE", message);
        Utils.logD("MESSAGE : " + message);

        TataCapitalPostPaymentRespModel data = tataCapitalPostPaymentResponse.getData();
        if (data != null) {

            String merchantTxnId = data.getMerchantTxnId();
            if (Utils.isValidString(merchantTxnId)) {
                intent.putExtra("TXN_ID", merchantTxnId);
                Utils.logD("TX_ID : " + merchantTxnId);
            }

            String transactionTimestamp = data.getTransactionTimestamp();
            if (Utils.isValidString(transactionTimestamp)) {
                intent.putExtra("TRANS_TIMESTAMP", transactionTimestamp);
                Utils.logD("TRANS_TIMESTAMP : " + transactionTimestamp);
            }
        }

        Utils.logD("Result ok");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen always returns cancelled: the sound chosen in setData is replayed
        // once access has been granted there, and stays silent otherwise.
        if (requestCode == DND_REQUEST) {
            if (((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
                play(audioId);
            }
        }
        // Called after handling DND_REQUEST so any other request codes still reach the base
        // Activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // System back finishes without calling setResult, so the caller gets the default cancelled
        // result with no extras, unlike the two buttons.
        super.onBackPressed();
    }
}
