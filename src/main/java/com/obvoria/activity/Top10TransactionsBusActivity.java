/*
 * onCreate builds the toolbar, the bus adapter and an APIManager, then asks once for
 * GET_TOP10_BUS_TRANSACTIONS. Only a 200 reply is parsed, on the main thread, by
 * top10ResponseHandle; every failure shows the generic server error. onDestroy clears the listener
 * so nothing is delivered after the screen is gone.
 */
package com.obvoria.activity;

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
import com.obvoria.adapter.Top10TransactionsBusAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.Top10TransBusInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The agent's last ten bus bookings from the server.
 */
public class Top10TransactionsBusActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    public Top10TransactionsBusAdapter adapter;

    public APIManager.onApiListener top10Listener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            // Ignores replies carrying any other request code.
            if (requestCode == Constant.GET_TOP10_BUS_TRANSACTIONS) {
                top10ResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
            // Shown for any failed call, whatever its request code or status, including -1 when no
            // status was read.
            alertMessages.showCustomErrorMessage(getString(R.string.err_server));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_list);
        // Must follow setContentView, which inflates the views it looks up.
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.top10_title_bus));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        alertMessages = new AlertMessages(this);
        adapter = new Top10TransactionsBusAdapter(this);
        listView.setAdapter(adapter);
        apiManager = new APIManager(this);
        apiManager.setListner(top10Listener);
        apiManager.getTop10BusTransactions(Constant.GET_TOP10_BUS_TRANSACTIONS);
    }

    private void top10ResponseHandle(String response) {
        try {
            // GetTop10BusTransactionResult carries the list as JSON text, so the string is parsed
            // again by Gson into Top10TransBusInfo rows; a missing key or malformed text ends in
            // the catch.
            String result = new JSONObject(response).getString("GetTop10BusTransactionResult");
            Debug.e("onSuccess GetTop10BusTransaction resp:", "-" + result);
            ArrayList<Top10TransBusInfo> list = new Gson().fromJson(result, new TypeToken<ArrayList<Top10TransBusInfo>>() {
            }.getType());
            adapter.addAll(list);
            // Attached only after parsing succeeds, so an empty result shows tvNoData, while a
            // failed one shows neither it nor any rows.
            listView.setEmptyView(tvNoData);
        } catch (Exception e) {
            e.printStackTrace();
            // Concatenation turns a null message into the word null.
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so no late reply reaches the adapter of a destroyed
        // screen.
        apiManager.onDestroy();
        super.onDestroy();
    }
}
