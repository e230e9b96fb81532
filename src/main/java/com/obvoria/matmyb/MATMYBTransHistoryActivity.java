/*
 * Shows the agent's micro-ATM (Yes Bank) transaction history. onCreate binds the views, connects
 * an adapter and an empty view to the list, and then asks APIManager for the history under
 * GET_MATM_YB_TRANS_HISTORY. Replies come back through onApiListener. A success with that code
 * goes to getTransHistoryResponseHandle, and so does every failure. That method parses the body
 * with Gson and checks the first status entry: on RESPONSE_CODE the rows go to the adapter,
 * otherwise the adapter is cleared and the server's message appears in the empty view.
 */
package com.obvoria.matmyb;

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
import com.obvoria.matmyb.resp.MATMYBTransHistoryResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import java.util.ArrayList;

/**
 * The agent's micro-ATM (Yes Bank) transactions from the server, newest first; each row shares
 * its receipt.
 */
public class MATMYBTransHistoryActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.lvTransHistory)
    public ListView lvTransHistory;

    /**
     * Set in onCreate, before the request is sent, so the reply handler always finds them ready.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    public TextView emptyView;
    public MATMYBTransHistoryAdapter transHistoryAdapter;

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            // Only this request code is handled on success, because this screen sends no other
            // request.
            if (requestCode == Constant.GET_MATM_YB_TRANS_HISTORY) {
                getTransHistoryResponseHandle(response);
            }
        }

        // Nothing runs here: success and failure already cover each outcome.
        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
            // A failure body gets the same parsing as a success, with any request code. A status
            // entry in it shows its message in the empty view, and a body that does not parse
            // opens the server error dialog.
            getTransHistoryResponseHandle(response);
        }
    };

    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess MATM YB HistoryTrans resp:", "-" + response);
            MATMYBTransHistoryResp resp = new Gson().fromJson(response, MATMYBTransHistoryResp.class);
            // Only the first entry of the Response list decides the result, compared without
            // regard to case. A missing or empty list throws here and falls to the catch below.
            if (resp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                // The rows are handed over as a new ArrayList, so the adapter does not hold the
                // parsed response's own list.
                transHistoryAdapter.addAll(new ArrayList<>(resp.getData()));
            } else {
                // The adapter is emptied first, so the list's empty view appears and shows the
                // message set next.
                transHistoryAdapter.clearAll();
                // The "" + prefix turns a null message into the text "null" rather than throwing.
                emptyView.setText("" + resp.getResponse().get(0).getResponseMessage());
            }
        } catch (Exception e) {
            // Every exception in parsing or in the lookups above ends here, so the user sees one
            // generic server error.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(getString(R.string.err_server));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout and the request so the reply handler can always show a dialog.
        alertMessages = new AlertMessages(this);
        setContentView(R.layout.activity_matm_yb_trans_history);
        // Must follow setContentView: ButterKnife looks the toolbar and list up in the layout that
        // is set.
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.matm_yb_trans_history));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The layout must contain a view with android's own empty id. The list shows it whenever
        // the adapter holds no rows.
        emptyView = findViewById(android.R.id.empty);
        transHistoryAdapter = new MATMYBTransHistoryAdapter(this);
        lvTransHistory.setAdapter(transHistoryAdapter);
        lvTransHistory.setEmptyView(emptyView);

        apiManager = new APIManager(this);
        // The listener is set before the request, so the reply has somewhere to go.
        apiManager.setListner(onApiListener);
        apiManager.getMATMYBTransHistory(Constant.GET_MATM_YB_TRANS_HISTORY);
    }
}
