/*
 * Lists the agent's past transfers from the server and lets a row's status be checked again, after
 * which the list is reloaded. onCreate binds the adapter and empty view and starts the first load.
 * The listener sends each reply to its handler by request code. showUpdateStatusAlertDialog,
 * called from the adapter, asks for confirmation before the update request. A successful update
 * triggers a fresh history request, which clears and refills the adapter.
 */
package com.obvoria.baltransfer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.baltransfer.gson.resp.BalTransCommonResp;
import com.obvoria.baltransfer.gson.resp.BalTransHistoryResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import java.util.ArrayList;

/**
 * The agent's past transfers to the bank; a pending one's status can be checked again.
 */
public class TransHistoryBalTransActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.lvTransHistory)
    public ListView lvTransHistory;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    public TextView emptyView;
    public BalTransHistoryAdapter transHistoryAdapter;

    /**
     * Two request codes share this listener; the code chosen when a request was sent decides which
     * handler parses its reply.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String respo) {
            if (requestCode == Constant.GET_BAL_TRANS_HISTORY) {
                getTransHistoryResponseHandle(respo);
            } else if (requestCode == Constant.UPDATE_BAL_TRANS_STATUS) {
                updateStatusResponseHandle(respo);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String respo) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String respo) {
            // A failure of either request shows the same server-error text and leaves the list as
            // it was.
            alertMessages.showCustomMessage(getString(R.string.err_server));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bal_trans_history);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            mToolbar.setTitle(getString(R.string.bal_trans_history));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // The ListView shows this view while the adapter has no rows; the history handler also
            // writes the server's message into it.
            emptyView = findViewById(android.R.id.empty);
            transHistoryAdapter = new BalTransHistoryAdapter(this);
            lvTransHistory.setAdapter(transHistoryAdapter);
            lvTransHistory.setEmptyView(emptyView);

            // Sent last, after the adapter and the listener exist, because its reply fills the
            // adapter.
            apiManager.getBalTransferHistory(Constant.GET_BAL_TRANS_HISTORY);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /** Called by the adapter for a pending transfer: asks, then has the server check its status. */
    public void showUpdateStatusAlertDialog(String transactionId) {
        alertMessages.showCustomMessage(getString(R.string.bal_trans_check_status), getString(R.string.bal_trans_check_status_msg, transactionId),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the request; any other button sends
                        // nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            apiManager.updateBalTransferStatus(Constant.UPDATE_BAL_TRANS_STATUS, transactionId);
                        }
                    }
                });
    }

    private void getTransHistoryResponseHandle(String respo) {
        try {
            Debug.e("onSuccess Bal Trans History resp:", "-" + respo);
            // Cleared before parsing so that a reload after a status update replaces the rows
            // instead of appending to them; if parsing then fails, the list stays empty.
            transHistoryAdapter.clearAll();
            BalTransHistoryResp resp = new Gson().fromJson(respo, BalTransHistoryResp.class);
            if (resp.ResponseData.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                // The server's list is copied into a new ArrayList before it is handed over; a
                // null balTransHistoryInfo throws here and is reported by the catch.
                transHistoryAdapter.addAll(new ArrayList<>(resp.ResponseData.get(0).balTransHistoryInfo));
            } else {
                // On a non-success code the list stays empty and the empty view shows the server's
                // message.
                emptyView.setText("" + resp.ResponseData.get(0).ResponseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void updateStatusResponseHandle(String respo) {
        try {
            Debug.e("onSuccess Bal Trans Update Status resp:", "-" + respo);
            BalTransCommonResp resp = new Gson().fromJson(respo, BalTransCommonResp.class);
            // The server's message is shown for success and failure alike; only a success code
            // reloads the history, so the changed status appears.
            alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            if (resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                apiManager.getBalTransferHistory(Constant.GET_BAL_TRANS_HISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
