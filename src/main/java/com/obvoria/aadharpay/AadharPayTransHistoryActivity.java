/*
 * Searches the agent's Aadhar Pay transactions in one of three modes, chosen in a segmented group
 * that shows only the matching input container. A search click validates the visible inputs and
 * calls APIManager with a mode code, "1" for transaction id, "2" for mobile number and "3" for a
 * date range. The reply comes back to onApiListener, which fills the list adapter or shows the
 * server's message in the empty view. The date fields open pickers instead of taking typed text,
 * and the search starts by itself once both dates are filled. The adapter and empty view must
 * exist before any reply arrives, so initView runs at the end of onCreate.
 */
package com.obvoria.aadharpay;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.aadharpay.gson.resp.AadharPayTransHistoryInfo;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The agent's Aadhar Pay transactions from the server, searched by transaction id, mobile number
 * or a date range; each row shares its receipt. Its views are bound by the checked-in
 * AadharPayTransHistoryActivity_ViewBinding, so the handlers are set here in code.
 */
public class AadharPayTransHistoryActivity extends BaseActivity {
    public Toolbar mToolbar;
    public SegmentedGroup segmentGroup;
    public RadioButton rbtnTransId, rbtnMobileNo, rbtnDate;
    public LinearLayout llTransIdContainer, llMobileNoContainer, llDateContainer;
    public TextInputLayout tvInLayTransID, tvInLayMobileNo, tvInLayFromDate, tvInLayToDate;
    public TextInputEditText tvInEditTransID, tvInEditMobileNo, tvInEditFromDate, tvInEditToDate;
    public AppCompatTextView tvErrDate;
    public AppCompatImageView ivSearch;
    public ListView lvTransHistory;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    public TextView emptyView;
    public AadharPayTransHistoryAdapter transHistoryAdapter;
    /**
     * Both the pickers and the search parse with this format, so field text always round-trips,
     * and Locale.US keeps the digits ASCII for parsing.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_AADHAR_PAY_TRANS_HISTORY) {
                getTransHistoryResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
            // Failure replies go through the same parser: a JSON error body still shows its
            // ResponseMessage, and a non-JSON body throws and shows the generic server error.
            getTransHistoryResponseHandle(response);
        }
    };

    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess AadharPay HistoryTrans resp:", "-" + response);
            // Clears old rows first, so a failed or empty search never leaves the previous results
            // on screen.
            transHistoryAdapter.clearAll();
            JSONObject json = new JSONObject(response);
            // Expects a reply shaped like
            // {"Response":[{"ResponseCode":…,"ResponseMessage":…}],"Data":[…]}; only the first
            // Response entry holds the status.
            JSONObject status = json.getJSONArray("Response").getJSONObject(0);
            if (status.getString("ResponseCode").equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                ArrayList<AadharPayTransHistoryInfo> list = new Gson().fromJson(json.getJSONArray("Data").toString(),
                        new TypeToken<ArrayList<AadharPayTransHistoryInfo>>() {
                        }.getType());
                transHistoryAdapter.addAll(list);
            } else {
                // The adapter is already empty at this point, so the list falls back to the empty
                // view and this sets its text to the server's reason.
                emptyView.setText("" + status.getString("ResponseMessage"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(getString(R.string.err_server));
        }
    }

    public void OnClickSearch() {
        try {
            // Hides any earlier range error so that it shows again only if this search fails the
            // date check.
            tvErrDate.setVisibility(View.GONE);
            String transId = tvInEditTransID.getText().toString().trim();
            String mobileNo = tvInEditMobileNo.getText().toString().trim();
            String fromDate = tvInEditFromDate.getText().toString().trim();
            String toDate = tvInEditToDate.getText().toString().trim();

            // Only the checked mode's fields are validated and sent, and the other fields are
            // ignored even if they hold text.
            if (rbtnTransId.isChecked()) {
                Utils.setErrorVisibility(tvInLayTransID, tvInEditTransID, getString(R.string.ap_error_trans_id));
                if (Utils.isNotEmpty(transId)) {
                    apiManager.getAadharPayTransHistory(Constant.GET_AADHAR_PAY_TRANS_HISTORY, transId, "", null, null, "1");
                }
            } else if (rbtnMobileNo.isChecked()) {
                // Only exactly 10 characters pass, and the message depends on the input: an empty
                // field gets ap_error_mobileno1, while "98765" (length 5) gets ap_error_mobileno2.
                boolean valid = mobileNo.length() == 10;
                Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo,
                        getString(Utils.isEmpty(mobileNo) ? R.string.ap_error_mobileno1 : R.string.ap_error_mobileno2), !valid);
                if (valid) {
                    apiManager.getAadharPayTransHistory(Constant.GET_AADHAR_PAY_TRANS_HISTORY, "", mobileNo, null, null, "2");
                }
            } else if (rbtnDate.isChecked()) {
                Utils.setErrorVisibility(tvInLayFromDate, tvInEditFromDate, getString(R.string.ap_error_from_date));
                Utils.setErrorVisibility(tvInLayToDate, tvInEditToDate, getString(R.string.ap_error_to_date));
                if (Utils.isNotEmpty(fromDate) && Utils.isNotEmpty(toDate)) {
                    // before() is strict, so equal dates pass and the search runs for one day. A
                    // range from the 10th to the 9th of the same month fails and shows the error
                    // instead.
                    if (dateFormat.parse(toDate).before(dateFormat.parse(fromDate))) {
                        tvErrDate.setVisibility(View.VISIBLE);
                        tvErrDate.setText(getString(R.string.ap_error_greater_date));
                    } else {
                        // The displayed dd/MM/yyyy dates are converted by Utils before they are
                        // sent.
                        apiManager.getAadharPayTransHistory(Constant.GET_AADHAR_PAY_TRANS_HISTORY, "", "",
                                Utils.convertYYYYMMDDDateFormat(fromDate), Utils.convertYYYYMMDDDateFormat(toDate), "3");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors from malformed date text end up here and are shown as the exception's
            // message.
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A date picker for the field, on its date or today, up to today. Once both dates are set the
     * search runs.
     */
    private void showDatePickerDialog(final TextInputEditText field) {
        try {
            // Starts at today and moves to the field's own date when the field already holds one,
            // so reopening the picker shows the last choice.
            Calendar calendar = Calendar.getInstance();
            if (Utils.isNotEmpty(field.getText().toString())) {
                calendar.setTime(dateFormat.parse(field.getText().toString()));
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    Calendar selectedDate = Calendar.getInstance();
                    // DatePicker months and Calendar months are both zero-based, so the month is
                    // passed through unchanged.
                    selectedDate.set(year, month, dayOfMonth);
                    field.setText(dateFormat.format(selectedDate.getTime()));
                    if (Utils.isNotEmpty(tvInEditFromDate.getText().toString()) && Utils.isNotEmpty(tvInEditToDate.getText().toString())) {
                        // The date fields are visible only in date mode, so the simulated click
                        // always reaches the date branch of OnClickSearch.
                        ivSearch.performClick();
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            // Capping the picker at now means neither date can be in the future.
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initView() {
        // The empty view comes from the layout's android.R.id.empty and shows when the adapter has
        // no rows, including after clearAll.
        emptyView = findViewById(android.R.id.empty);
        transHistoryAdapter = new AadharPayTransHistoryAdapter(this);
        lvTransHistory.setAdapter(transHistoryAdapter);
        lvTransHistory.setEmptyView(emptyView);

        segmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one input container stays visible, matching the checked button.
                llTransIdContainer.setVisibility(checkedId == R.id.rbtnTransId ? View.VISIBLE : View.GONE);
                llMobileNoContainer.setVisibility(checkedId == R.id.rbtnMobileNo ? View.VISIBLE : View.GONE);
                llDateContainer.setVisibility(checkedId == R.id.rbtnDate ? View.VISIBLE : View.GONE);
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickSearch();
            }
        });
        tvInEditFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(tvInEditFromDate);
            }
        });
        tvInEditToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(tvInEditToDate);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        setContentView(R.layout.activity_aadharpay_trans_history);
        // Binding must come before anything below that touches a view field, because the fields
        // are null until then.
        ButterKnife.bind(this);
        Utils.clearErrorWhenFilled(tvInLayTransID, tvInLayMobileNo, tvInLayFromDate, tvInLayToDate);
        apiManager = new APIManager(this);
        // Without this listener, replies from getAadharPayTransHistory would never reach the
        // parser.
        apiManager.setListner(onApiListener);

        mToolbar.setTitle(getString(R.string.ap_trans_history));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs last so that the views are bound and the APIManager is ready before the handlers
        // can fire.
        initView();
    }
}
