/*
 * Shows a money-transfer sender's dashboard (name, mobile, limits, KYC state) and their
 * beneficiaries, and drives paying, deleting and searching those beneficiaries. Login data arrives
 * as an intent extra and is copied into Constant's static DMT_LOGIN_* fields. Each APIManager
 * request in this class reads the sender's mobile number from those fields, and onDestroy clears
 * them. Requests go through one APIManager whose success callback routes each reply by API code to
 * a handler; the handler parses the JSON Response array, updates views and may open dialogs. A
 * successful payment builds a plain receipt for PDF export and a tagged receipt for a Bluetooth
 * thermal printer, and printing first asks for Bluetooth permissions, then for a paired printer.
 */
package com.obvoria.dmt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmt.gson.resp.DMTCommonResp;
import com.obvoria.dmt.gson.resp.DMTLoginData;
import com.obvoria.dmt.gson.resp.DMTLoginResp;
import com.obvoria.dmt.gson.resp.DMTRecipientInfo;
import com.obvoria.dmt.gson.resp.DMTRecipientResp;
import com.obvoria.dmt.gson.resp.DMTTransReceiptResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.utils.thermalprinter.async.AsyncBluetoothEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrint;
import com.obvoria.utils.thermalprinter.async.AsyncEscPosPrinter;
import com.obvoria.view.NonScrollListView;
import com.shaz.library.erp.RuntimePermissionHandler;
import com.shaz.library.erp.RuntimePermissionUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class DashboardDMTActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.tvToolbarName)
    public AppCompatTextView tvToolbarName;
    @BindView(R.id.viewBackBtn)
    public View viewBackBtn;
    @BindView(R.id.viewToolbarVisible)
    public View viewToolbarVisible;
    @BindView(R.id.tvName)
    public AppCompatTextView tvName;
    @BindView(R.id.tvMobileNo)
    public AppCompatTextView tvMobileNo;
    @BindView(R.id.tvTransLimit)
    public AppCompatTextView tvTransLimit;
    @BindView(R.id.tvMonthlyLimit)
    public AppCompatTextView tvMonthlyLimit;
    @BindView(R.id.tvKYCStatus)
    public AppCompatTextView tvKYCStatus;
    @BindView(R.id.relManualKYC)
    public RelativeLayout relManualKYC;
    @BindView(R.id.relEOfflineKYC)
    public RelativeLayout relEOfflineKYC;
    @BindView(R.id.lvBeneficiary)
    public NonScrollListView lvBeneficiary;
    @BindView(R.id.fabAdd)
    public FloatingActionButton fabAdd;
    @BindView(R.id.tvEmptyListError)
    public AppCompatTextView tvEmptyListError;
    @BindView(R.id.etSearch)
    public EditText etSearch;

    /**
     * Sender profile passed by the launching intent under "dmpLoginData"; it only fills the
     * dashboard on first load, and later refreshes come from the login API reply instead.
     */
    public DMTLoginData loginData;
    public AlertMessages alertMessages;
    /**
     * Created in onCreate with onApiListener attached; every request passes a Constant API code as
     * its first argument, and that code selects the handler when the reply comes back.
     */
    public APIManager apiManager = null;

    /**
     * Last successful recipients reply, kept because the search watcher filters against its full
     * list rather than against the adapter's current, already filtered rows.
     */
    public DMTRecipientResp recipientResp;
    /**
     * decimalFormat is the same object as numberFormat, only cast, so the pattern applied below
     * changes both; Locale.ENGLISH keeps the decimal separator a dot whatever the device locale.
     */
    public NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
    public DecimalFormat decimalFormat = (DecimalFormat) numberFormat;

    {
        // Runs after the two field initialisers above because instance initialisers execute in
        // textual order. The pattern always prints two decimals: 1500 becomes "1500.00", and 0.5
        // becomes ".50" because no integer digit is forced.
        decimalFormat.applyPattern("#.00");
    }

    /**
     * Backs lvBeneficiary; the recipients handler refills it and the search watcher filters it.
     */
    public DMTBeneficiaryUserAdapter beneficiaryAdapter;
    /**
     * Bluetooth permissions requested before printing on releases below Android 12 (API 31).
     */
    private static final String[] PERMISSIONS_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    };
    /**
     * Used from Android 12 (API 31), where connecting to and scanning for Bluetooth devices also
     * needs the runtime permissions BLUETOOTH_CONNECT and BLUETOOTH_SCAN.
     */
    private static final String[] PERMISSIONS_ANDROID12_LIST = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
    };
    /**
     * Recipient whose delete was asked for; OnClickDeleteBeneficiary sets it before showing the
     * confirmation, so deleteClickListener knows which recipient_id to send.
     */
    public DMTRecipientInfo selectedRecipient;
    /**
     * Request code tying the Bluetooth permission request to mPermissionListener; each of its
     * callbacks ignores any other code.
     */
    private static final int RC_PERMISSIONS_PERM = 123;
    /**
     * Printer picked in the selection dialog; it stays set after a print and is what
     * printBluetooth hands to getAsyncEscPosPrinter.
     */
    private BluetoothConnection selectedDevice;
    /**
     * Thermal receipt built by the pay-now handler; printBluetooth prints whatever text it last
     * holds.
     */
    public String printText;
    /**
     * Plain receipt for the PDF export; reset at the start of each pay-now reply so a receipt from
     * an earlier payment is not offered again when the new reply carries no transaction details.
     */
    public String receiptText;

    /**
     * Index of the single entry read from each Response list in the Gson-parsed replies.
     */
    public final int initialState = 0;


    /*---------------------------------------------------   Life cycle method Section ---------------------------------------------------*/


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so the catch below can report failures, including a failed layout
        // inflation or view binding.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_dashboard_v2);
            // Must follow setContentView, since the @BindView lookups search the layout that call
            // inflated.
            ButterKnife.bind(this);

            // A missing extra yields null, which setDashBoardAllData treats as nothing to show.
            loginData = (DMTLoginData) getIntent().getSerializableExtra("dmpLoginData");

            apiManager = new APIManager(this);
            // The listener is attached before the first request below is sent, so its reply has
            // somewhere to go.
            apiManager.setListner(onApiListener);

            initToolbar();

            initView();

            // Order matters: setDashBoardAllData stores the sender mobile in
            // Constant.DMT_LOGIN_MOBILE_NO, which refreshRecipientsList sends on the next line.
            setDashBoardAllData(loginData);
            refreshRecipientsList();

        } catch (Exception e) {
            e.printStackTrace();
            // Concatenating an empty string turns a null exception message into the text "null"
            // instead of passing null.
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    @Override
    public void onDestroy() {
        // Clears the sender data shared through Constant so the statics do not keep this sender's
        // details once the dashboard is gone.
        Constant.DMT_LOGIN_MOBILE_NO = "";
        Constant.DMT_LOGIN_NAME = "";
        Constant.DMT_LOGIN_KYC_STATE = "";
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The history item opens TransHistoryDMTActivity; any other item goes to the superclass
        // handling.
        if (item.getItemId() == R.id.action_top_trans) {
            startActivity(new Intent(this, TransHistoryDMTActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        // Title is blank because the sender name is shown in tvToolbarName instead, which the
        // scroll listener in initView toggles.
        mToolbar.setTitle("");
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The navigation icon behaves like the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {

            // Utils.disableAutoFill is only called on API 26 (Android O) and above, where the
            // autofill framework exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // Show the toolbar name only once the header view has scrolled out of sight
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // getHitRect gives the scroll view's bounds and getLocalVisibleRect overwrites
                    // them with the visible part of the header; when that part is as tall as the
                    // header, the header is fully on screen, so the name is hidden and the back
                    // view shown, while a partly or fully hidden header puts the name in the
                    // toolbar.
                    Rect scrollBounds = new Rect();
                    scrollView.getHitRect(scrollBounds);
                    if (viewToolbarVisible.getLocalVisibleRect(scrollBounds)
                            && scrollBounds.height()
                            >= viewToolbarVisible.getHeight()) {
                        tvToolbarName.setVisibility(View.GONE);
                        viewBackBtn.setVisibility(View.VISIBLE);
                    } else {
                        tvToolbarName.setVisibility(View.VISIBLE);
                        viewBackBtn.setVisibility(View.GONE);
                    }
                }
            });

            beneficiaryAdapter = new DMTBeneficiaryUserAdapter(this);
            lvBeneficiary.setAdapter(beneficiaryAdapter);

            // Search filters on each keystroke through GenericTextWatcher.
            etSearch.addTextChangedListener(new GenericTextWatcher(etSearch));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /*------------------------------------------------------ Click section ------------------------------------------------------*/

    @OnClick(R.id.relManualKYC)
    public void OnClickManualKYC() {
        try {
            // Request code 3 marks the manual KYC screen; onActivityResult reloads the login data
            // when it returns RESULT_OK.
            Intent intent = new Intent(this, KYCManualDMTActivity.class);
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.relEOfflineKYC)
    public void OnClickEOfflineKYC() {
        try {
            // Request code 4 marks the e-offline KYC screen and is handled in onActivityResult the
            // same way as code 3.
            Intent intent = new Intent(this, KYCEOfflineDMTActivity.class);
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnProceed)
    public void OnClickProceed() {
        try {
            // Proceed only closes the dashboard; onDestroy then clears the shared sender data.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnItemClick(R.id.lvBeneficiary)
    public void onItemClickBeneficiary(int position) {
        try {
            // Opens the pay-now dialog for the recipient at the tapped adapter position, which
            // after a search refers to the filtered rows.
            showPayNowAlertDialog(beneficiaryAdapter.getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @OnClick(R.id.fabAdd)
    public void OnClickFabAddBeneficiary() {
        try {
            // Request code 2 makes onActivityResult reload the recipients list when the add screen
            // returns RESULT_OK.
            Intent intent = new Intent(this, AddBeneDMTActivity.class);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /*------------------------------------------------------ Api section ------------------------------------------------------*/

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFinish(int apiCode, int responseCode, String response) {

        }

        // Dispatches by the API code each request was started with; unlisted codes are ignored.
        // The finish and failure callbacks do nothing here, so a failed request leaves the views
        // as they were.
        @Override
        public void onApiSuccess(int apiCode, int responseCode, String response) {
            if (apiCode == Constant.GET_DMT_PAY_NOW) {
                getDMTPayNowResponseHandle(response);
            } else if (apiCode == Constant.GET_DMT_RECIPIENTS) {
                GetRecipientsDMTResponseHandle(response);
            } else if (apiCode == Constant.DELETE_BENEFICIARY_DMT) {
                DeleteBeneficiaryDMTResponseHandle(response);
            } else if (apiCode == Constant.GET_DMT_LOGIN) {
                getDMTLoginResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int apiCode, int responseCode, String response) {

        }
    };

    /**
     * Walks the raw JSON Response array item by item. For an item whose ResponseCode matches
     * Constant.RESPONSE_CODE, the whole reply is parsed again with Gson, the first transaction
     * detail fills both receipts and the download/print choice dialog is shown; any other code
     * shows only the message. Each item is logged to analytics.
     */
    private void getDMTPayNowResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT pay resp:", "-" + response.toString());
            receiptText = "";
            JSONObject mainObj = new JSONObject(response);
            JSONArray apiResponse = mainObj.getJSONArray("Response");
            if (apiResponse != null && apiResponse.length() > 0) {
                for (int i = 0; i < apiResponse.length(); i++) {
                    JSONObject responseItem = apiResponse.getJSONObject(i);
                    String dmpResponseCode = responseItem.getString("ResponseCode");
                    String dmpResponseMessage = responseItem.getString("ResponseMessage");
                    if (dmpResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        // Gson reads the complete reply, not just the current item, and the code
                        // always takes responseInfo entry 0, so every matching item in the array
                        // yields the same receipt.
                        DMTTransReceiptResp resp = new Gson().fromJson(response, DMTTransReceiptResp.class);
                        if (resp != null && resp.responseInfo.size() > 0) {
                            // The message from the typed model replaces the raw ResponseMessage
                            // shown in the dialog.
                            dmpResponseMessage = resp.responseInfo.get(0).ResponseMessage;
                            if (resp.responseInfo.get(0).transactionDetailInfo != null && resp.responseInfo.get(0).transactionDetailInfo.size() > 0) {
                                String createdDate = resp.responseInfo.get(0).transactionDetailInfo.get(0).CreatedDate;
                                String accNo = resp.responseInfo.get(0).transactionDetailInfo.get(0).AccountNumber;
                                String beneficiaryName = resp.responseInfo.get(0).transactionDetailInfo.get(0).BeneficiaryName;
                                String senderMobileNumber = resp.responseInfo.get(0).transactionDetailInfo.get(0).SenderMobileNumber;
                                String bankName = resp.responseInfo.get(0).transactionDetailInfo.get(0).BankName;
                                String AgentName = resp.responseInfo.get(0).transactionDetailInfo.get(0).AgentName;
                                String AgentContactNumber = resp.responseInfo.get(0).transactionDetailInfo.get(0).AgentContactNumber;
                                String transactionId = resp.responseInfo.get(0).transactionDetailInfo.get(0).ClientTransactionID;
                                String rrn = resp.responseInfo.get(0).transactionDetailInfo.get(0).RRN;
                                String status = resp.responseInfo.get(0).transactionDetailInfo.get(0).BankTransactionStatus;
                                // Amount arrives as a string: "1500" parses to 1500.0 and is shown
                                // as "1500.00". A non-numeric value throws, the catch below
                                // reports it, and receiptText stays empty, so no choice dialog
                                // appears.
                                String amount = decimalFormat.format(Double.parseDouble(resp.responseInfo.get(0).transactionDetailInfo.get(0).Amount));
                                // Plain receipt for the PDF, one field per line, starting after
                                // two blank lines.
                                receiptText = "\n\nTransaction Date: " + createdDate +
                                        "\nAccount Number: " + accNo +
                                        "\nBeneficiary Name: " + beneficiaryName +
                                        "\nSender Mobile No: " + senderMobileNumber +
                                        "\nBank Name: " + bankName +
                                        "\nAgency Name: " + AgentName +
                                        "\nAgent Contact Number: " + AgentContactNumber +
                                        "\nTransaction ID: " + transactionId +
                                        "\nRRN: " + rrn +
                                        "\nStatus: " + status +
                                        "\nAmount: INR " + amount;
                                // Thermal receipt in the ESC/POS printer library's formatted-text
                                // syntax: [L] and [C] align a line left or centre and <b> prints
                                // bold, with rules of = and - separating the title, the parties
                                // and the transaction block.
                                printText = "[L]\n" +
                                        "[C]================================\n" +
                                        "[L]\n" +
                                        "[C]<b>" + getString(R.string.dmt_pdf_title) + "</b>\n" +
                                        "[L]\n" +
                                        "[C]================================\n" +
                                        "[L]\n" +
                                        "[L]TRN DATE: " + createdDate + "\n" +
                                        "[L]ACC NO: " + accNo + "\n" +
                                        "[L]Beneficiary: " + beneficiaryName + "\n" +
                                        "[L]Sender Mo. No.: " + senderMobileNumber + "\n" +
                                        "[L]Bank Name: " + bankName + "\n" +
                                        "[L]Agency Name: " + AgentName + "\n" +
                                        "[L]Agent Mo. No.: " + AgentContactNumber + "\n" +
                                        "[C]--------------------------------\n" +
                                        "[L]TRN ID: " + transactionId + "\n" +
                                        "[L]RRN: " + rrn + "\n" +
                                        "[L]Status: " + status + "\n" +
                                        "[L]Amount: INR: " + amount + "\n" +
                                        "[L]\n" +
                                        "[C]================================\n" +
                                        "[C]****Customer Copy****\n" +
                                        "[C]" + getString(R.string.app_name) + " v6.3(121)\n" +
                                        "[L]\n";
                            }
                        }
                        // The choice dialog only appears when transaction details were present; a
                        // success reply without them opens no dialog at all.
                        if (Utils.isNotEmpty(receiptText)) {
                            alertMessages.showCustomMessageOkDownloadPrint("" + dmpResponseMessage, receiptClickListener);
                        }
                    } else {
                        alertMessages.showCustomMessage("" + dmpResponseMessage);
                    }
                    // Logged for every Response item, matching or not, with the amount argument
                    // fixed at "0".
                    Utils.saveGoogleAnalyticsData(this, "DMT", dmpResponseCode, "0", dmpResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Handles the buttons of the payment success dialog. Every branch first asks for fresh login
     * data so the dashboard limits reflect the payment; the download and print branches then use
     * receiptText and printText as left by the last pay-now reply.
     */
    public DialogInterface.OnClickListener receiptClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_NEGATIVE: {
                    // download the receipt as PDF
                    reloadDmtLogin(DashboardDMTActivity.this);
                    Utils.createPdfForReceipt(DashboardDMTActivity.this,
                            getString(R.string.dmt_pdf_title),
                            "",
                            receiptText);
                    break;
                }
                case Dialog.BUTTON_POSITIVE: {
                    reloadDmtLogin(DashboardDMTActivity.this);
                    break;
                }
                case Dialog.BUTTON_NEUTRAL: {
                    // print the receipt
                    reloadDmtLogin(DashboardDMTActivity.this);
                    // The print itself only runs after the Bluetooth permissions are granted and a
                    // printer is picked in selectPrinterBluetoothDevice.
                    printReceiptTask();
                    break;
                }
            }
        }
    };

    /**
     * Replaces the beneficiary list from the recipients reply. On a matching ResponseCode the
     * reply is parsed with Gson and kept in recipientResp for searching, and the adapter is
     * cleared before refilling so repeated reloads do not duplicate rows.
     */
    private void GetRecipientsDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Get Recipients DMT resp:", "-" + response.toString());
            JSONObject mainObj = new JSONObject(response);
            JSONArray apiResponse = mainObj.getJSONArray("Response");
            if (apiResponse != null && apiResponse.length() > 0) {
                for (int i = 0; i < apiResponse.length(); i++) {
                    JSONObject responseItem = apiResponse.getJSONObject(i);
                    if (responseItem.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        recipientResp = new Gson().fromJson(response.toString(), DMTRecipientResp.class);
                        beneficiaryAdapter.clearAll();
                        // A response_status_id of 0 is the success case: the list is filled when
                        // the reply has recipients and simply left empty otherwise. Any other
                        // status shows the server message in place of the list, and the message
                        // view stays hidden when that message is empty.
                        if (recipientResp != null && recipientResp.Response.get(initialState).dmtResponseMsg.response_status_id == 0) {
                            tvEmptyListError.setVisibility(View.GONE);
                            if (recipientResp.Response.get(initialState).dmtResponseMsg.dmpRecipientData.listDMTRecipientInfo.size() > 0) {
                                beneficiaryAdapter.addAll((ArrayList<DMTRecipientInfo>)
                                        recipientResp.Response.get(initialState).dmtResponseMsg.dmpRecipientData.listDMTRecipientInfo);
                            }
                        } else {
                            tvEmptyListError.setText("" + recipientResp.Response.get(initialState).dmtResponseMsg.message);
                            tvEmptyListError.setVisibility(Utils.isNotEmpty(recipientResp.Response.get(initialState).dmtResponseMsg.message) ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        // A non-matching ResponseCode shows the raw message in a dialog and leaves
                        // the list as it was, since clearAll only runs in the matching branch.
                        String dmpResponseMessage = responseItem.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + dmpResponseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Reports the delete result. When the inner status id is 0 the success dialog carries
     * refreshClickListener, so its positive button reloads the list without the deleted recipient;
     * any other status only shows the server message.
     */
    private void DeleteBeneficiaryDMTResponseHandle(String response) {
        try {
            Debug.e("onSuccess Delete bene DMT resp:", "-" + response.toString());
            JSONObject mainObj = new JSONObject(response);
            JSONArray apiResponse = mainObj.getJSONArray("Response");
            if (apiResponse != null && apiResponse.length() > 0) {
                for (int i = 0; i < apiResponse.length(); i++) {
                    JSONObject responseItem = apiResponse.getJSONObject(i);
                    if (responseItem.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        DMTCommonResp resp = new Gson().fromJson(response.toString(), DMTCommonResp.class);
                        if (resp != null && resp.Response.get(initialState).dmtResponseMsg.response_status_id == 0) {
                            alertMessages.showCustomSuccessMessage("" + resp.Response.get(initialState).dmtResponseMsg.message, refreshClickListener);
                        } else {
                            alertMessages.showCustomMessage("" + resp.Response.get(initialState).dmtResponseMsg.message);
                        }
                    } else {
                        String dmpResponseMessage = responseItem.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + dmpResponseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Attached to the delete success dialog; only the positive button triggers the recipients
     * reload.
     */
    public DialogInterface.OnClickListener refreshClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == Dialog.BUTTON_POSITIVE) {
                reloadRecipients(DashboardDMTActivity.this);
            }
        }
    };

    /**
     * Confirmation for a delete: sends the sender mobile from Constant and selectedRecipient's id,
     * and the reply returns as DELETE_BENEFICIARY_DMT.
     */
    public DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == Dialog.BUTTON_POSITIVE) {
                apiManager.DeleteBeneficiaryDMT(Constant.DELETE_BENEFICIARY_DMT, Constant.DMT_LOGIN_MOBILE_NO,
                        selectedRecipient.recipient_id);
            }
        }
    };

    /**
     * Handles the login re-query made after payments and KYC returns. A success status passes the
     * new login data to setDashBoardAllData, which also rewrites the Constant sender fields; any
     * other code only shows the message.
     */
    private void getDMTLoginResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT login resp:", "-" + response.toString());
            JSONObject mainObj = new JSONObject(response);
            JSONArray apiResponse = mainObj.getJSONArray("Response");
            if (apiResponse != null && apiResponse.length() > 0) {
                for (int i = 0; i < apiResponse.length(); i++) {
                    JSONObject jsonGetLogin = apiResponse.getJSONObject(i);
                    if (jsonGetLogin.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        DMTLoginResp resp = new Gson().fromJson(response, DMTLoginResp.class);
                        if (resp != null && resp.Response.get(initialState).dmtResponseMsg.response_status_id == 0) {
                            setDashBoardAllData(resp.Response.get(initialState).dmtResponseMsg.dmpLoginData);
                        }
                    } else {
                        String dmpResponseMessage = jsonGetLogin.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + dmpResponseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /*------------------------------------------------------ Data Handling section ------------------------------------------------------*/

    private void setDashBoardAllData(DMTLoginData loginData) {
        // Null data leaves the views and the Constant fields as they were.
        if (loginData != null) {
            try {
                tvToolbarName.setText(Utils.isNotEmpty(loginData.name) ? loginData.name.trim() : "");
                tvName.setText(Utils.isNotEmpty(loginData.name) ? loginData.name.trim() : "");
                tvMobileNo.setText(Utils.isNotEmpty(loginData.mobile) ? loginData.mobile : "");
                // Limits are shown exactly as received, prefixed by the Rs_Symbol string, without
                // going through decimalFormat.
                tvTransLimit.setText("" + getString(R.string.Rs_Symbol) + loginData.available_limit);
                tvMonthlyLimit.setText("" + getString(R.string.Rs_Symbol) + loginData.total_limit);
                tvKYCStatus.setText("" + (Utils.isNotEmpty(loginData.state_desc) ? loginData.state_desc : ""));

                // These statics are what the requests of this class read for the sender; they are
                // overwritten on each login refresh and cleared in onDestroy.
                Constant.DMT_LOGIN_MOBILE_NO = loginData.mobile;
                Constant.DMT_LOGIN_KYC_STATE = loginData.state;
                Constant.DMT_LOGIN_NAME = loginData.name;
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }
    }


    /*------------------------------------------------------ Dialog section ------------------------------------------------------*/

    private void showPayNowAlertDialog(DMTRecipientInfo recipientInfo) {
        // Builds the pay-now dialog for one recipient: shows name, bank and account with IFSC,
        // lets the user pick a payment mode and enter an amount, validates the amount, then sends
        // the request. The dialog is shown before its views are looked up, which works because
        // they belong to dialogView, inflated just above.
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.view_dmt_pay_now, null);
            builder.setView(dialogView);
            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();

            AppCompatTextView tvBeneName, tvAccNo, tvBankName;
            TextInputLayout tvInLayPaymentMode, tvInLayAmount;
            TextInputEditText tvInEditPaymentMode, tvInEditAmount;
            AppCompatButton btnPayNow, btnCancel;

            tvBeneName = dialogView.findViewById(R.id.tvBeneName);
            tvAccNo = dialogView.findViewById(R.id.tvAccNo);
            tvBankName = dialogView.findViewById(R.id.tvBankName);

            tvInLayPaymentMode = dialogView.findViewById(R.id.tvInLayPaymentMode);
            tvInEditPaymentMode = dialogView.findViewById(R.id.tvInEditPaymentMode);

            tvInLayAmount = dialogView.findViewById(R.id.tvInLayAmount);
            tvInEditAmount = dialogView.findViewById(R.id.tvInEditAmount);

            btnPayNow = dialogView.findViewById(R.id.btnPayNow);
            btnCancel = dialogView.findViewById(R.id.btnCancel);

            tvBeneName.setText("" + recipientInfo.recipient_name);
            tvBankName.setText("" + recipientInfo.bank);
            tvAccNo.setText("A/c: " + recipientInfo.account + " / " + recipientInfo.ifsc);


            // The mode field opens a picker instead of being typed into; the picked label becomes
            // the mode text sent to the API.
            tvInEditPaymentMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentModeSelectionDialog(tvInEditPaymentMode);
                }
            });

            tvInEditAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputStr = s.toString();
                    // On every edit the amount error text is chosen by content, the first message
                    // while empty and the second otherwise, and handed to
                    // Utils.setErrorVisibility.
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, Utils.isEmpty(inputStr) ? getString(R.string.dmt_error_amount1)
                            : getString(R.string.dmt_error_amount2));
                }
            });

            btnPayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Validation accepts whole amounts from 100 to 25000 inclusive: "99" and
                        // "25001" are rejected with the second error message, while "100" and
                        // "25000" pass on to the request.
                        String amount = tvInEditAmount.getText().toString().trim();
                        if (Utils.isEmpty(amount)) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, "" + getString(R.string.dmt_error_amount1));
                            return;
                        } else if (Integer.parseInt(amount) < 100) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, "" + (Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1)
                                    : getString(R.string.dmt_error_amount2)), true);
                            return;
                        } else if (Integer.parseInt(amount) > 25000) {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, "" + (Utils.isEmpty(amount) ? getString(R.string.dmt_error_amount1)
                                    : getString(R.string.dmt_error_amount2)), true);
                            return;
                        }

                        // The mode is sent exactly as the picker left it; sender details come from
                        // the Constant fields set by setDashBoardAllData.
                        String paymentMode = tvInEditPaymentMode.getText().toString();
                        String recMobile_no = recipientInfo.recipient_mobile;
                        String recipient_name = recipientInfo.recipient_name;
                        String bank_info = recipientInfo.bank;
                        String recipient_id = recipientInfo.recipient_id;
                        String account_info = recipientInfo.account;
                        String ifsc_info = recipientInfo.ifsc;
                        String senderMobileNo = Constant.DMT_LOGIN_MOBILE_NO;
                        String senderName = Constant.DMT_LOGIN_NAME;
                        String kycState = Constant.DMT_LOGIN_KYC_STATE;

                        Utils.hideSoftKeyboard(btnCancel, DashboardDMTActivity.this);
                        // The keyboard is hidden first; the reply returns through onApiListener as
                        // GET_DMT_PAY_NOW and is handled by getDMTPayNowResponseHandle.
                        apiManager.getDMTPayNow(Constant.GET_DMT_PAY_NOW, "" + amount,
                                "" + paymentMode, recMobile_no, recipient_name, bank_info,
                                recipient_id, account_info, ifsc_info, senderMobileNo, senderName,
                                kycState);
                        // The analytics entry records mode and amount when the request is sent,
                        // before its outcome is known.
                        Utils.saveGoogleAnalyticsData(DashboardDMTActivity.this, "DMT", paymentMode, "" + amount, "PayNow");
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Remembers the recipient for deleteClickListener and asks for confirmation; the delete
     * request is only sent from that dialog's positive button.
     */
    public void OnClickDeleteBeneficiary(DMTRecipientInfo recipientInfo) {
        selectedRecipient = recipientInfo;
        alertMessages.showCustomMessage(getString(R.string.delete),
                getString(R.string.dmt_delete_confirm_msg), deleteClickListener);
    }


    /**
     * Watches the search field; the switch on the watched view's id selects the action, and only
     * etSearch has a branch.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                int id = view.getId();
                switch (id) {
                    case R.id.etSearch:
                        // Filters the full recipient list from the last reply with the current
                        // text, so deleting characters widens the results again. Before any reply
                        // has arrived recipientResp is null, the lookup throws and the catch
                        // leaves the list unchanged; an empty recipient list skips filtering.
                        if (recipientResp.Response.get(initialState).dmtResponseMsg.dmpRecipientData != null
                                && recipientResp.Response.get(initialState).dmtResponseMsg.dmpRecipientData.listDMTRecipientInfo.size() > 0) {
                            beneficiaryAdapter.filter(s.toString(), (ArrayList<DMTRecipientInfo>)
                                    recipientResp.Response.get(initialState).dmtResponseMsg.dmpRecipientData.listDMTRecipientInfo);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Small mode picker. Tapping IMPS or NEFT copies that view's own label into the field and
     * closes the picker, while touching outside closes it and keeps the earlier value.
     */
    public void showPaymentModeSelectionDialog(TextInputEditText tvInEditPaymentMode) {
        try {
            final android.app.Dialog dialog = new android.app.Dialog(DashboardDMTActivity.this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.view_dmt_select_payment_mode);
            dialog.setCanceledOnTouchOutside(true);

            AppCompatTextView tvIMPS, tvNEFT;

            tvIMPS = dialog.findViewById(R.id.tvIMPS);
            tvNEFT = dialog.findViewById(R.id.tvNEFT);

            tvIMPS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvInEditPaymentMode.setText("" + tvIMPS.getText().toString());
                    dialog.dismiss();
                }
            });
            tvNEFT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvInEditPaymentMode.setText("" + tvNEFT.getText().toString());
                    dialog.dismiss();
                }
            });

            // Gravity TOP|LEFT makes x and y offsets from the window's top-left corner; the
            // attributes are set before show, so the picker opens at that position, taken from two
            // dimension resources.
            final WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.TOP | Gravity.LEFT;
            wmlp.x = getResources().getDimensionPixelSize(R.dimen._20sdp);
            wmlp.y = getResources().getDimensionPixelSize(R.dimen._318sdp);

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /*------------------------------------------------------ Task section ------------------------------------------------------*/

    private void callDMTLoginAPI() {
        // Re-queries the sender by the stored mobile number; the reply lands in
        // getDMTLoginResponseHandle.
        try {
            apiManager.getDMTLogin(Constant.GET_DMT_LOGIN, Constant.DMT_LOGIN_MOBILE_NO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*------------------------------------------------------ Refresh section ------------------------------------------------------*/

    private void refreshRecipientsList() {
        // Requests the stored sender's recipients; the reply lands in
        // GetRecipientsDMTResponseHandle.
        apiManager.GetRecipientsDMT(Constant.GET_DMT_RECIPIENTS, Constant.DMT_LOGIN_MOBILE_NO);
    }


    /*------------------------------------------------------ Activity Result Section ------------------------------------------------------*/

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK acts: code 2 from the add screen reloads recipients, codes 3 and 4 from
        // the KYC screens reload login data so the KYC state and limits update; cancelled screens
        // change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("call onActivityResult", "DMT Dashboard requestCode:" + requestCode + " " + "resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                refreshRecipientsList();
            } else if (requestCode == 3 || requestCode == 4) {   // update kyc
                callDMTLoginAPI();
            }
        }
    }


    /*------------------------------------------------------ Thermal Printer Section ------------------------------------------------------*/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to RuntimePermissionHandler, the same helper printReceiptTask used
        // with mPermissionListener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            RuntimePermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to the Bluetooth permission request: when granted it starts printer selection, a user
     * denial or a rationale callback asks again through request.proceed, and a never-ask-again
     * state opens the app settings screen.
     */
    @NonNull
    private final RuntimePermissionHandler.PermissionListener mPermissionListener = new RuntimePermissionHandler.PermissionListener() {
        @Override
        public void onAllowed(int requestCode, @NonNull String[] permissions) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                startPrinterSelection(DashboardDMTActivity.this);
            }
        }

        @Override
        public void onDenied(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, RuntimePermissionHandler.DENIED_REASON reason) {
            if (reason == RuntimePermissionHandler.DENIED_REASON.USER) {
                if (requestCode == RC_PERMISSIONS_PERM) {
                    request.proceed(activity, requestCode, permissions);
                }
            }
        }

        @Override
        public void onNeverAsk(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                RuntimePermissionUtils.openAppSettings(DashboardDMTActivity.this);
            }
        }

        @Override
        public void onRationale(@NonNull RuntimePermissionHandler.PermissionRequest request, Activity activity, int requestCode, @NonNull String[] permissions) {
            if (requestCode == RC_PERMISSIONS_PERM) {
                request.proceed(activity, requestCode, permissions);
            }
        }
    };

    /**
     * Picks the permission set by SDK level: API 31 (Android S) and above asks for
     * PERMISSIONS_ANDROID12_LIST, older releases for PERMISSIONS_LIST.
     */
    public void printReceiptTask() {
        RuntimePermissionHandler.requestPermission(RC_PERMISSIONS_PERM, DashboardDMTActivity.this, mPermissionListener,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? DashboardDMTActivity.PERMISSIONS_ANDROID12_LIST : DashboardDMTActivity.PERMISSIONS_LIST);
    }

    public static void startPrinterSelection(DashboardDMTActivity activity) {
        activity.selectPrinterBluetoothDevice();
    }

    /**
     * Lists paired Bluetooth printers through the ESC/POS library and offers them by device name.
     * A null list does nothing and an empty one shows a toast. Picking an entry stores it as
     * selectedDevice and prints printText straight away.
     */
    private void selectPrinterBluetoothDevice() {
        try {
            final BluetoothConnection[] printers = new BluetoothPrintersConnections().getList();
            if (printers != null) {
                if (printers.length == 0) {
                    Toast.makeText(this, "Device not found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String[] printerNames = new String[printers.length];
                // Starts at -1 because of the pre-increment, so the first printer gets index 0 and
                // printerNames[k] lines up with printers[k].
                int i = -1;
                for (BluetoothConnection printer : printers) {
                    printerNames[++i] = printer.getDevice().getName();
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Bluetooth printer selection");
                alertDialog.setItems(
                        printerNames,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    setSelectedDevice(DashboardDMTActivity.this, null);
                                } else {
                                    // Names containing "BPFS" are refused with a toast and are not
                                    // stored as the selected device.
                                    if (printerNames[i].contains("BPFS")) {
                                        Toast.makeText(DashboardDMTActivity.this,
                                                R.string.error_msg_printer, Toast.LENGTH_SHORT).show();
                                    } else {
                                        setSelectedDevice(DashboardDMTActivity.this, printers[i]);
                                    }
                                }
                                // The print goes to whichever device is stored at this point; when
                                // none is stored a toast reports it.
                                if (getSelectedDevice(DashboardDMTActivity.this) != null) {
                                    printBluetooth();
                                } else {
                                    Toast.makeText(DashboardDMTActivity.this, "selectedDevice: null", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );

                android.app.Dialog dialog = alertDialog.create();
                // Touching outside does not close the printer list; a choice or the back button is
                // needed.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helpers the dialog listeners use to reach the activity's private request methods and
     * its selectedDevice field.
     */
    public static void reloadRecipients(DashboardDMTActivity activity) {
        activity.refreshRecipientsList();
    }

    public static void reloadDmtLogin(DashboardDMTActivity activity) {
        activity.callDMTLoginAPI();
    }

    public static BluetoothConnection getSelectedDevice(DashboardDMTActivity activity) {
        return activity.selectedDevice;
    }

    public static BluetoothConnection setSelectedDevice(DashboardDMTActivity activity, BluetoothConnection selectedDevice) {
        activity.selectedDevice = selectedDevice;
        return selectedDevice;
    }

    /**
     * Runs the print through AsyncBluetoothEscPosPrint with a job built from selectedDevice and
     * the current printText; errors show their code in a toast, and success is only logged.
     */
    public void printBluetooth() {
        try {
            new AsyncBluetoothEscPosPrint(this, new AsyncEscPosPrint.OnPrintFinished() {
                @Override
                public void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException) {
                    Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                    Toast.makeText(DashboardDMTActivity.this, "onError code:" + codeException, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter) {
                    Debug.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                }
            }).execute(this.getAsyncEscPosPrinter(selectedDevice));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public AsyncEscPosPrinter getAsyncEscPosPrinter(DeviceConnection printerConnection) {
        // Builds the print job from the connection and printText; the three numeric arguments are
        // fixed settings passed unchanged to AsyncEscPosPrinter.
        return new AsyncEscPosPrinter(printerConnection, 203, 48f, 32).addTextToPrint(printText);
    }

}
