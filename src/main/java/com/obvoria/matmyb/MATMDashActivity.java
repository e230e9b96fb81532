/*
 * onCreate binds the views and wires an APIManager to onApiListener before any button can start a
 * call. Withdraw and balance enquiry both launch PaymentTransactionActivity for a result, passing
 * a payment type and an amount. When that screen returns RESULT_OK with data, its responseStr
 * extra is shown and posted to the server. The save reply, whether it succeeds or fails, goes
 * through saveTransactionResponseHandle, which reads only the first entry of its Response list.
 */
package com.obvoria.matmyb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.matmyb.resp.MATMYBTokenResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

/**
 * The micro-ATM (Yes Bank) dashboard: runs a withdrawal or a balance enquiry on the card reader,
 * shows the transaction that comes back and records it with the server, and opens the history.
 */
public class MATMDashActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult, so only results from the payment screen launched
     * here are handled.
     */
    public static final int REQUEST_PAYMENT_TRANSACTION = 83;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tvInLayAmount)
    public TextInputLayout tvInLayAmount;
    @BindView(R.id.tvInEditAmount)
    public TextInputEditText tvInEditAmount;
    @BindView(R.id.tvResponse)
    public AppCompatTextView tvResponse;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Created with the instance, so the listener already exists when onCreate registers it.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            // Successful replies to any other request code are ignored.
            if (requestCode == Constant.SAVE_MATM_YB_TRANSACTION) {
                saveTransactionResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
            // A failure body is parsed the same way. An error reply in the usual shape therefore
            // shows its own message, while any other body ends in the err_server alert.
            saveTransactionResponseHandle(response);
        }
    };

    /**
     * Shows a toast when the first entry's code matches Constant.RESPONSE_CODE, and an alert with
     * its message otherwise.
     */
    private void saveTransactionResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM YB Save Transaction resp:", "-" + response);
            MATMYBTokenResp resp = new Gson().fromJson(response, MATMYBTokenResp.class);
            // An empty Response list throws IndexOutOfBoundsException, and a null response makes
            // Gson return null, which then throws here. Both end in the catch and show err_server.
            if (resp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                Toast.makeText(this, resp.getResponse().get(0).getResponseMessage(), Toast.LENGTH_SHORT).show();
            } else {
                alertMessages.showCustomMessage("" + resp.getResponse().get(0).getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(getString(R.string.err_server));
        }
    }

    @OnClick(R.id.btnWithdraw)
    public void OnClickWithdraw() {
        Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.matm_yb_error_amount));
        // An empty amount starts nothing. A filled one is not checked as a number; "500" goes to
        // the payment screen as the string "500" with type MICROATM.
        if (Utils.isNotEmpty(tvInEditAmount.getText().toString().trim())) {
            startTransaction("MICROATM", tvInEditAmount.getText().toString().trim());
        }
    }

    @OnClick(R.id.btnBalanceEnquiry)
    public void OnClickBalanceEnquiry() {
        // A balance enquiry ignores the amount field and always sends "0".
        startTransaction("BALANCEENQUIRY", "0");
    }

    @OnClick(R.id.btnTransHistory)
    public void OnClickTransHistory() {
        startActivity(new Intent(this, MATMYBTransHistoryActivity.class));
    }

    private void startTransaction(String paymentType, String amount) {
        Intent intent = new Intent(this, PaymentTransactionActivity.class);
        intent.putExtra("paymentType", paymentType);
        intent.putExtra("amount", amount);
        startActivityForResult(intent, REQUEST_PAYMENT_TRANSACTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three tests must pass. A cancelled or data-less return leaves tvResponse unchanged
        // and saves nothing.
        if (requestCode == REQUEST_PAYMENT_TRANSACTION && resultCode == Activity.RESULT_OK && data != null) {
            String responseStr = data.getStringExtra("responseStr");
            tvResponse.setText(responseStr);
            // A null responseStr still reaches this call, since only data is checked for null.
            apiManager.saveMATMYBTransaction(Constant.SAVE_MATM_YB_TRANSACTION, responseStr);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else so every error path below can show an alert.
        alertMessages = new AlertMessages(this);
        setContentView(R.layout.activity_matm_yb_dash);
        ButterKnife.bind(this);
        // This must follow ButterKnife.bind, because tvInLayAmount is null until binding.
        Utils.clearErrorWhenFilled(tvInLayAmount);
        apiManager = new APIManager(this);
        // Registered before any button can start the save call, so its reply is delivered here.
        apiManager.setListner(onApiListener);

        mToolbar.setTitle(getString(R.string.matm_yb_tbar_matm));
        setSupportActionBar(mToolbar);
        // Safe to call because setSupportActionBar has just installed the toolbar as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
