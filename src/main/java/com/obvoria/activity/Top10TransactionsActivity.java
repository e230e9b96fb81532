/*
 * onCreate wires up the toolbar, the adapter and an APIManager, then sends one request tagged
 * GET_TOP10_TRANSACTIONS. A 200 reply reaches top10ResponseHandle on the main thread, which
 * unwraps the rows, parses them and hands them to the adapter; any failed call shows the server
 * error. onDestroy detaches the listener first, so a reply that arrives later is dropped.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoria.R;
import com.obvoria.adapter.Top10TransactionsAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.Top10TransInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The agent's last ten recharges from the server; a row's raise-complaint button opens the ticket
 * screen.
 */
public class Top10TransactionsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    public Top10TransactionsAdapter adapter;

    public APIManager.onApiListener top10Listener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            // Filters out replies to any other request code that might share this listener.
            if (requestCode == Constant.GET_TOP10_TRANSACTIONS) {
                top10ResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
            // Not filtered by request code: this screen makes just one call, so any failure is
            // that call's.
            alertMessages.showCustomErrorMessage(getString(R.string.err_server));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_list);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.top10_title_recharge));
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after the setSupportActionBar call above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        alertMessages = new AlertMessages(this);
        adapter = new Top10TransactionsAdapter(this);
        listView.setAdapter(adapter);
        apiManager = new APIManager(this);
        apiManager.setListner(top10Listener);
        apiManager.getTop10Transactions(Constant.GET_TOP10_TRANSACTIONS);
    }

    private void top10ResponseHandle(String response) {
        try {
            // The result field holds JSON as a string, so it is read with getString and parsed a
            // second time by Gson; a missing key throws into the catch.
            String result = new JSONObject(response).getString("GetTop10TransactionResult");
            Debug.e("onSuccess GetTop10Transaction resp:", "-" + result);
            ArrayList<Top10TransInfo> list = new Gson().fromJson(result, new TypeToken<ArrayList<Top10TransInfo>>() {
            }.getType());
            adapter.addAll(list);
            // Set only after a successful parse, so while loading or after an error neither rows
            // nor tvNoData show; zero parsed rows make tvNoData appear.
            listView.setEmptyView(tvNoData);
        } catch (Exception e) {
            e.printStackTrace();
            // A null exception message is shown as the text null.
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public void startRaiseTicketActivity(Top10TransInfo info) {
        startActivity(new Intent(this, RaiseTicketActivity.class));
    }

    @Override
    public void onDestroy() {
        // Runs before super; apiManager exists only once onCreate has passed the line that creates
        // it.
        apiManager.onDestroy();
        super.onDestroy();
    }
}
