/*
 * Searches balance-transfer transaction history, lets the user select rows from the results, and
 * starts an OTP step to transfer their total. A search by transaction id, mobile number or date
 * range calls getBalTransDashboardTransHistory with mode "1", "2" or "3". The reply comes back
 * through onApiListener, which sends each request code to its handler; the history handler refills
 * transHistoryAdapter. calculateSelectedBalTransferData sums the selected rows into totalAmount.
 * Proceed fetches the agent's bank details, opens a payment dialog, and requests an OTP for the
 * selected rows. On success the OTP screen starts, and an OK result from it runs the search again.
 */
package com.obvoria.baltransfer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.baltransfer.gson.resp.BalTransDashboardTransHistoryInfo;
import com.obvoria.baltransfer.gson.resp.BalTransDashboardTransHistoryResp;
import com.obvoria.baltransfer.gson.resp.GeneOTPResp;
import com.obvoria.baltransfer.gson.resp.GetAgentBankDetailResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity for the balance-transfer dashboard. Views are bound by ButterKnife in onCreate, so no
 * bound field may be used before ButterKnife.bind runs. The adapter, the running total and the
 * payment mode are shared by the search, selection and OTP steps.
 */
public class DashboardBalTransActivity extends BaseActivity {

    @BindView(R.id.btnProceed)
    public AppCompatButton btnProceed;

    @BindView(R.id.ivSearch)
    public AppCompatImageView ivSearch;

    @BindView(R.id.llBalTransSummaryContainer)
    public LinearLayout llBalTransSummaryContainer;

    @BindView(R.id.llDateContainer)
    public LinearLayout llDateContainer;

    @BindView(R.id.llMobileNoContainer)
    public LinearLayout llMobileNoContainer;

    @BindView(R.id.llTransIdContainer)
    public LinearLayout llTransIdContainer;

    @BindView(R.id.lvTransHistory)
    public ListView lvTransHistory;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;


    @BindView(R.id.segmentGroup)
    public SegmentedGroup segmentGroup;

    @BindView(R.id.rbtnDate)
    public RadioButton rbtnDate;

    @BindView(R.id.rbtnMobileNo)
    public RadioButton rbtnMobileNo;

    @BindView(R.id.rbtnTransId)
    public RadioButton rbtnTransId;

    @BindView(R.id.tvErrDate)
    public AppCompatTextView tvErrDate;

    @BindView(R.id.tvInEditFromDate)
    public TextInputEditText tvInEditFromDate;

    @BindView(R.id.tvInEditMobileNo)
    public TextInputEditText tvInEditMobileNo;

    @BindView(R.id.tvInEditToDate)
    public TextInputEditText tvInEditToDate;

    @BindView(R.id.tvInEditTransID)
    public TextInputEditText tvInEditTransID;

    @BindView(R.id.tvInLayFromDate)
    public TextInputLayout tvInLayFromDate;

    @BindView(R.id.tvInLayMobileNo)
    public TextInputLayout tvInLayMobileNo;

    @BindView(R.id.tvInLayToDate)
    public TextInputLayout tvInLayToDate;

    @BindView(R.id.tvInLayTransID)
    public TextInputLayout tvInLayTransID;

    @BindView(R.id.tvTotalBal)
    public AppCompatTextView tvTotalBal;


    /**
     * Created in onCreate with this activity and given onApiListener, so every request made
     * through it reports back to that listener.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Pattern dd/MM/yyyy, set at the end of onCreate. It is used to parse and format the date
     * fields, and to compare from and to dates in OnClickSearch.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Reset to "IMPS" each time the payment dialog opens, then read again from the dialog field
     * when Generate OTP is pressed. It is passed to the OTP screen as "paymtMode".
     */
    public String paymentMode;
    /**
     * The list's empty view. When a history search returns a non-success code, the server's
     * message is written here.
     */
    public TextView emptyView;
    public BalTransDashboardTransHistoryAdapter transHistoryAdapter;
    /**
     * Rebuilt from zero on every call to calculateSelectedBalTransferData. It pre-fills the
     * payment dialog amount and goes to the OTP screen as a string extra.
     */
    public BigDecimal totalAmount = BigDecimal.ZERO;


    /**
     * Only onApiSuccess acts. It compares the request code with the three request codes this
     * screen sends and calls the matching handler. Any other code is ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {

        @Override
        public void onApiFinish(int requestCode, int subCode, String respo) {

        }

        @Override
        public void onApiSuccess(int requestCode, int subCode, String respo) {
            if (requestCode == Constant.GET_BAL_TRANS_DASHBOARD_TRANS_HISTORY) {
                getTransHistoryResponseHandle(respo);
            }  else if (requestCode == Constant.GENERATE_OTP_BAL_TRANS) {
                generateOTPResponseHandle(respo);
            }  else if (requestCode == Constant.GET_AGENT_BANK_DETAIL) {
                getAgentBankDetailResponseHandle(respo);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int respoCode, String message) {

        }
    };

    /**
     * One watcher instance is created per input field, and it is keyed by that field's view id.
     * After each edit it calls Utils.setErrorVisibility with that field's layout and message, so
     * the error display updates as the user types.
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

        }

        @Override
        public void afterTextChanged(Editable editable) {

            String text = editable.toString();
            switch (view.getId()) {
                case R.id.tvInEditTransID:
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                    break;

                case R.id.tvInEditMobileNo:
                    // The message depends on whether the field has text: yb_error_mobileno2 when
                    // it has, yb_error_mobileno1 when it is empty.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo,
                            Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) :
                                    getString(R.string.yb_error_mobileno1));
                    break;

                case R.id.tvInEditFromDate:
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.bbps_enter_valid_date));
                    break;

                case R.id.tvInEditToDate:
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.bbps_enter_valid_date));
                    break;
            }
        }
    }

    /**
     * Handles the OTP-generation reply. On the success code it collects the rows still selected in
     * the adapter and opens OTPVerifyBalTransActivity with them. Any parse or runtime error is
     * shown as an error message instead.
     */
    private void generateOTPResponseHandle(String respo) {
        try {
            Debug.e("onSuccess Generate OTP resp:", "-" + respo);
            GeneOTPResp generateOTPGsonResp = new Gson().fromJson(respo, GeneOTPResp.class);

            // A null reply or an empty Response list shows nothing and starts nothing.
            if (generateOTPGsonResp != null && generateOTPGsonResp.Response != null && generateOTPGsonResp.Response.size() > 0) {

                if (generateOTPGsonResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                    ArrayList<BalTransDashboardTransHistoryInfo> listSelectTransDashData = new ArrayList<>();
                    // Selection is read from the adapter when the reply arrives, not taken from
                    // the request. It therefore reflects whatever is selected at that moment.
                    if (transHistoryAdapter.getAllData() != null && transHistoryAdapter.getAllData().size() > 0) {
                        for (BalTransDashboardTransHistoryInfo transactionInfo : transHistoryAdapter.getAllData()) {
                            if (transactionInfo.isSelected) {
                                listSelectTransDashData.add(transactionInfo);
                            }
                        }
                    }
                    Debug.e("call", "Send selected Size:" + listSelectTransDashData.size());
                    Debug.e("call", "Send selected Mode:" + paymentMode);
                    Debug.e("call", "Send selected TotAmount:" + totalAmount);

                    // The flag is static in Constant, so it stays set for any code that reads it
                    // after this point.
                    Constant.DMT_OTP_SMALL_DOTS = true;
                    Intent otpVerifyIntent = new Intent(this, OTPVerifyBalTransActivity.class);
                    otpVerifyIntent.putExtra("otpTransactionId", generateOTPGsonResp.Response.get(0).OTPTransactionId);
                    otpVerifyIntent.putExtra("paymtMode", paymentMode);
                    otpVerifyIntent.putExtra("totAmount", "" + totalAmount);
                    otpVerifyIntent.putExtra("listSelectTransDashData", listSelectTransDashData);
                    // Request code 1 is the value onActivityResult checks before re-running the
                    // search.
                    startActivityForResult(otpVerifyIntent, 1);
                } else {
                    alertMessages.showCustomMessage("" + generateOTPGsonResp.Response.get(0).ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Handles the agent bank-detail reply. On success it opens the payment-mode dialog, and any
     * blank account name, number or IFSC is shown as "-".
     */
    private void getAgentBankDetailResponseHandle(String respo) {
        try {
            Debug.e("onSuccess Agent Bank Detail resp:", "-" + respo);
            GetAgentBankDetailResp agentBankDetailResp = new Gson().fromJson(respo, GetAgentBankDetailResp.class);

            if (agentBankDetailResp != null && agentBankDetailResp.Response != null && agentBankDetailResp.Response.size() > 0) {

                if (agentBankDetailResp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                    showSelectPaymentModeAlertDialog(Utils.isNotEmpty(agentBankDetailResp.Response.get(0).AccountHolderName) ? agentBankDetailResp.Response.get(0).AccountHolderName : "-",
                            Utils.isNotEmpty(agentBankDetailResp.Response.get(0).AccountNumber) ? agentBankDetailResp.Response.get(0).AccountNumber : "-",
                            Utils.isNotEmpty(agentBankDetailResp.Response.get(0).Ifsc) ? agentBankDetailResp.Response.get(0).Ifsc : "-");

                } else {
                    alertMessages.showCustomMessage("" + agentBankDetailResp.Response.get(0).ResponseMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Handles the history search reply and fills the list.
     */
    private void getTransHistoryResponseHandle(String respo) {
        try {
            Debug.e("onSuccess DMT YB HistoryTrans resp:", "-" + respo);

            // The adapter is cleared before parsing. A failed or empty search therefore leaves the
            // list empty and shows emptyView instead of the previous results.
            transHistoryAdapter.clearAll();
            BalTransDashboardTransHistoryResp balTransDashboardTransHistoryResp = new Gson().fromJson(respo, BalTransDashboardTransHistoryResp.class);

            // Only the first ResponseData entry is examined, both for its code and for its rows.
            if (balTransDashboardTransHistoryResp != null && balTransDashboardTransHistoryResp.ResponseData.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                if (balTransDashboardTransHistoryResp.ResponseData.get(0).balTransDashboardTransHistoryInfo != null && balTransDashboardTransHistoryResp.ResponseData.get(0).balTransDashboardTransHistoryInfo.size() > 0) {
                    // Rows are added only when the success reply has a non-empty list. Otherwise
                    // the list stays cleared.
                    transHistoryAdapter.addAll((ArrayList) balTransDashboardTransHistoryResp.ResponseData.get(0).balTransDashboardTransHistoryInfo);
                }

            } else {
                emptyView.setText("" + balTransDashboardTransHistoryResp.ResponseData.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The toolbar's navigation icon goes back through onBackPressed, like the system back action.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dash_balance_transfer));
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

    /**
     * Disables autofill on API 26 and above, wires the adapter and empty view to the list, and
     * attaches one GenericTextWatcher to each of the four input fields.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            emptyView = findViewById(android.R.id.empty);
            transHistoryAdapter = new BalTransDashboardTransHistoryAdapter(this);
            lvTransHistory.setAdapter(transHistoryAdapter);
            lvTransHistory.setEmptyView(emptyView);

            tvInEditTransID.addTextChangedListener(new DashboardBalTransActivity.GenericTextWatcher(tvInEditTransID));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditFromDate.addTextChangedListener(new DashboardBalTransActivity.GenericTextWatcher(tvInEditFromDate));
            tvInEditToDate.addTextChangedListener(new DashboardBalTransActivity.GenericTextWatcher(tvInEditToDate));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Opens a date picker for the from-date. It starts on the date already in the field, or today
     * when the field is empty, and cannot go past today. Choosing a date writes it as dd/MM/yyyy.
     * If the to-date is also filled, it clicks ivSearch, so OnClickSearch runs at once.
     */
    private void showFromDatePickerDialog() {
        try {
            DatePickerDialog datePickerDialog = null;
            Calendar initialDate = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditFromDate.getText().toString())) {
                Date date = dateFormat.parse(tvInEditFromDate.getText().toString());
                initialDate.setTime(date);
            }

            datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    Calendar selectedDate = Calendar.getInstance();
                    // DatePicker gives a zero-based month, and Calendar.set takes a zero-based
                    // month too, so the value is passed through unchanged. For example, day 5 with
                    // month index 2 formats as 05/03 followed by the year.
                    selectedDate.set(year, month, dayOfMonth);
                    String formattedTime = dateFormat.format(selectedDate.getTime());
                    // Setting the text also fires this field's GenericTextWatcher, which refreshes
                    // its error display.
                    tvInEditFromDate.setText("" + formattedTime);
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) &&
                            Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DATE));

            Calendar cal = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            datePickerDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Builds and shows the payment dialog with the agent's account details. The mode defaults to
     * IMPS and the amount to totalAmount. Generate OTP sends one entry per selected row and closes
     * the dialog; the reply is handled in generateOTPResponseHandle.
     */
    private void showSelectPaymentModeAlertDialog(String accName, String accNo, String ifsc) {
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            LayoutInflater inflater = getLayoutInflater();
            // The views are looked up on this inflated view, not on the dialog, so they can be
            // found even though they are fetched after show().
            View dialogView = inflater.inflate(R.layout.view_bal_trans_select_payment_mode, null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.show();

            AppCompatTextView tvAccName = dialogView.findViewById(R.id.tvAccName);
            AppCompatTextView tvAccNo = dialogView.findViewById(R.id.tvAccNo);
            AppCompatTextView tvIFSC = dialogView.findViewById(R.id.tvIFSC);

            TextInputLayout tvInLayPaymentMode = dialogView.findViewById(R.id.tvInLayPaymentMode);
            TextInputEditText tvInEditPaymentMode = dialogView.findViewById(R.id.tvInEditPaymentMode);

            TextInputLayout tvInLayAmount = dialogView.findViewById(R.id.tvInLayAmount);
            TextInputEditText tvInEditAmount = dialogView.findViewById(R.id.tvInEditAmount);

            AppCompatButton btnGenerateOTP = dialogView.findViewById(R.id.btnGenerateOTP);
            AppCompatButton btnCancel = dialogView.findViewById(R.id.btnCancel);

            tvAccName.setText(accName);
            tvAccNo.setText(accNo);
            tvIFSC.setText(ifsc);

            tvInEditPaymentMode.setText("IMPS");
            paymentMode = tvInEditPaymentMode.getText().toString().trim();
            // The amount field only displays the total. Generate OTP sends each selected row's own
            // Amount rather than this text.
            tvInEditAmount.setText("" + totalAmount);

            tvInEditPaymentMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPaymentModeSelectionDialog(tvInEditPaymentMode);
                }
            });

            btnGenerateOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Read again here because the mode picker may have replaced "IMPS" with
                        // another label after the dialog opened.
                        paymentMode = tvInEditPaymentMode.getText().toString().trim();
                        JsonArray jsonArray = new JsonArray();
                        if (transHistoryAdapter.getAllData() != null && transHistoryAdapter.getAllData().size() > 0) {
                            for (BalTransDashboardTransHistoryInfo transactionInfo : transHistoryAdapter.getAllData()) {
                                if (transactionInfo.isSelected) {
                                    JsonObject jsonObject = new JsonObject();
                                    // Each entry pairs the row's ClientTransactionID, sent under
                                    // the key TransactionID, with its Amount.
                                    jsonObject.addProperty("TransactionID", transactionInfo.ClientTransactionID);
                                    jsonObject.addProperty("Amount", transactionInfo.Amount);
                                    jsonArray.add(jsonObject);
                                }
                            }
                        }

                        apiManager.generateOTPForBalTransfer(Constant.GENERATE_OTP_BAL_TRANS, jsonArray);
                        dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The to-date counterpart of showFromDatePickerDialog, with the same starting date, the same
     * limit of today and the same auto-search once both dates are filled.
     */
    private void showToDatePickerDialog() {
        try {
            DatePickerDialog datePickerDialog = null;
            Calendar initialDate = Calendar.getInstance();
            if (Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                Date date = dateFormat.parse(tvInEditToDate.getText().toString());
                initialDate.setTime(date);
            }

            datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.set(year, month, dayOfMonth);
                    String formattedTime = dateFormat.format(selectedDate.getTime());
                    tvInEditToDate.setText("" + formattedTime);

                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) &&
                            Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        ivSearch.performClick();
                    }
                }
            }, initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DATE));

            Calendar cal = Calendar.getInstance();
            datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            datePickerDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * ButterKnife calls this when any of the three radio buttons is checked or unchecked. Only the
     * branch for the button that becomes checked changes anything, leaving its input container
     * visible and the other two gone.
     */
    @OnCheckedChanged({R.id.rbtnDate, R.id.rbtnMobileNo, R.id.rbtnTransId})
    public void OnCheckedChanged(RadioButton radioButton) {
        try {
            boolean isChecked = radioButton.isChecked();
            switch (radioButton.getId()) {

                case R.id.rbtnTransId:
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.VISIBLE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.GONE);
                    }

                    break;

                case R.id.rbtnMobileNo:
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.VISIBLE);
                        llDateContainer.setVisibility(View.GONE);
                    }
                    break;

                case R.id.rbtnDate:
                    if (isChecked) {
                        llTransIdContainer.setVisibility(View.GONE);
                        llMobileNoContainer.setVisibility(View.GONE);
                        llDateContainer.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick({R.id.tvInEditFromDate})
    public void OnClickFromDate() {
        this.showFromDatePickerDialog();
    }

    /**
     * Only asks for the agent's bank details. The payment dialog opens later from
     * getAgentBankDetailResponseHandle if the reply succeeds.
     */
    @OnClick({R.id.btnProceed})
    public void OnClickProceed() {
        try {
            apiManager.getAgentBankDetailBalTrans(Constant.GET_AGENT_BANK_DETAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the search for whichever radio button is checked, after hiding the selected-total
     * summary and the date error. If the chosen input is invalid, it shows that field's error
     * instead of calling the API. If no button is checked, nothing is requested.
     */
    @OnClick({R.id.ivSearch})
    public void OnClickSearch() {
        try {
            tvErrDate.setVisibility(View.GONE);
            tvInEditTransID.clearFocus();
            tvInEditMobileNo.clearFocus();
            tvInEditFromDate.clearFocus();
            tvInEditToDate.clearFocus();
            llBalTransSummaryContainer.setVisibility(View.GONE);

            String transId = tvInEditTransID.getText().toString().trim();
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String fromDate = tvInEditFromDate.getText().toString().trim();
            String toDate = tvInEditToDate.getText().toString().trim();

            if (rbtnTransId.isChecked()) {
                if (!Utils.isEmpty(transId)) {
                    // Mode "1" sends only the transaction id. The mobile number is empty and both
                    // dates are null.
                    apiManager.getBalTransDashboardTransHistory(Constant.GET_BAL_TRANS_DASHBOARD_TRANS_HISTORY, transId, "", null, null, "1");
                } else {
                    Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.dmt_enter_transaction_id));
                }

            } else if (rbtnMobileNo.isChecked()) {
                // The trimmed number must be exactly 10 characters; any other length, including
                // empty, shows the field error.
                if (!Utils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                    apiManager.getBalTransDashboardTransHistory(Constant.GET_BAL_TRANS_DASHBOARD_TRANS_HISTORY, "", mobileNo, null, null, "2");

                } else {
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo,
                            Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.yb_error_mobileno2) : getString(R.string.yb_error_mobileno1), true);
                }

            } else if (rbtnDate.isChecked()) {

                Date d1 = null;

                if (Utils.isNotEmpty(fromDate)) {
                    d1 = dateFormat.parse(tvInEditFromDate.getText().toString().trim());
                }

                Date d2 = null;

                if (Utils.isNotEmpty(toDate)) {
                    d2 = dateFormat.parse(tvInEditToDate.getText().toString().trim());
                }

                // The from-date is checked first, then the to-date, then their order. When the
                // order check runs, both strings are non-empty, so d1 and d2 have both been
                // parsed.
                if (Utils.isEmpty(fromDate)) {
                    Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.yb_error_from_date));

                } else if (Utils.isEmpty(toDate)) {
                    Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.yb_error_to_date));

                } else if (d2.getTime() < d1.getTime()) {
                    tvErrDate.setVisibility(View.VISIBLE);
                    tvErrDate.setText(getString(R.string.aeps_error_greater_date));

                } else {
                    // The dd/MM/yyyy field text is passed through Utils.convertYYYYMMDDDateFormat
                    // before it is sent with mode "3".
                    fromDate = Utils.convertYYYYMMDDDateFormat(tvInEditFromDate.getText().toString().trim());
                    toDate = Utils.convertYYYYMMDDDateFormat(tvInEditToDate.getText().toString().trim());
                    apiManager.getBalTransDashboardTransHistory(Constant.GET_BAL_TRANS_DASHBOARD_TRANS_HISTORY, "", "", fromDate, toDate, "3");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick({R.id.tvInEditToDate})
    public void OnClickToDate() {
        this.showToDatePickerDialog();
    }

    /**
     * Treats the keyboard's Search or Done action, or an Enter key-down, on the transaction id or
     * mobile fields as a search click. It returns true only in those cases, which marks the event
     * as handled.
     */
    @OnEditorAction({R.id.tvInEditTransID, R.id.tvInEditMobileNo})
    public boolean OnEditorActionDone(int actionId, KeyEvent event) {
        boolean value = false;
        try {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                ivSearch.performClick();
                value = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper, so resources and strings in this activity
        // follow the locale it applies.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Public and recomputed from scratch on each call. It adds the Amount of every selected row,
     * writes the total after the rupee symbol string, and shows the summary only when at least one
     * row is selected. For example, selected rows of 100 and 250 give 350. Errors are printed but
     * not shown to the user.
     */
    public void calculateSelectedBalTransferData() {
        try {
            boolean isAnyRowSelected = false;
            totalAmount = BigDecimal.ZERO;

            if (transHistoryAdapter.getAllData() != null && transHistoryAdapter.getAllData().size() > 0) {
                for (BalTransDashboardTransHistoryInfo balTransDashboardTransHistoryInfo : transHistoryAdapter.getAllData()) {
                    if (balTransDashboardTransHistoryInfo.isSelected) {
                        isAnyRowSelected = true;
                        // Amount is added as a decimal, so an amount with paise adds up exactly and
                        // a whole total stays a whole number.
                        totalAmount = totalAmount.add(new BigDecimal(balTransDashboardTransHistoryInfo.Amount));
                    }
                }
            }

            tvTotalBal.setText(getString(R.string.Rs_Symbol) + " " + totalAmount);
            llBalTransSummaryContainer.setVisibility(isAnyRowSelected ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An OK result from the OTP screen, started with request code 1, clicks ivSearch. The list is
     * then reloaded with the search fields as they currently stand.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                ivSearch.performClick();
            }
        }
    }

    /**
     * alertMessages is created before the try block so that its catch can report a failure in
     * layout, binding or setup. The listener is set on apiManager before any request can be made,
     * and dateFormat is ready before the user can open a picker or search.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bal_trans_dashboard_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            // Locale.US keeps the date pattern's digits and parsing the same whatever locale
            // LocaleHelper applies.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    /**
     * The top-transactions menu item opens TransHistoryBalTransActivity. Other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_top_trans) {
            startActivity(new Intent(this, TransHistoryBalTransActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a small dialog with IMPS and NEFT options. Tapping one copies that option's displayed
     * label into the given payment-mode field and closes the dialog. The label text is exactly
     * what Generate OTP later reads as paymentMode.
     */
    public void showPaymentModeSelectionDialog(TextInputEditText tvInEditPaymentMode) {
        try {
            Dialog dialog = new Dialog(this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.view_dmt_yb_select_payment_mode);
            dialog.setCanceledOnTouchOutside(true);

            AppCompatTextView tvIMPS = dialog.findViewById(R.id.tvIMPS);
            AppCompatTextView tvNEFT = dialog.findViewById(R.id.tvNEFT);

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

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // The window is anchored to the top-left and offset by the _20sdp and _330sdp
            // dimensions before it is shown.
            wlp.gravity = Gravity.TOP | Gravity.LEFT;
            wlp.x = getResources().getDimensionPixelSize(R.dimen._20sdp);
            wlp.y = getResources().getDimensionPixelSize(R.dimen._330sdp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
