/*
 * onCreate sets up the toolbar, the hotel adapter and an APIManager, and fires one
 * GET_TOP10_HOTEL_TRANSACTIONS request. If the main-thread reply has status 200,
 * top10ResponseHandle unwraps it and parses it into rows; any other outcome shows the server
 * error. Destroying the screen detaches the listener, so later replies are dropped.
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
import com.obvoria.adapter.Top10TransactionsHotelAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.Top10TransHotelInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The agent's last ten hotel bookings from the server.
 */
public class Top10TransactionsHotelActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    public Top10TransactionsHotelAdapter adapter;

    public APIManager.onApiListener top10Listener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            // Only this screen's request code is handled; other codes fall through silently.
            if (requestCode == Constant.GET_TOP10_HOTEL_TRANSACTIONS) {
                top10ResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
            // No request-code check: the single call this screen makes is the only one that can
            // fail here.
            alertMessages.showCustomErrorMessage(getString(R.string.err_server));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_list);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.top10_title_hotel));
        setSupportActionBar(mToolbar);
        // Needs setSupportActionBar first, or getSupportActionBar would be null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        alertMessages = new AlertMessages(this);
        adapter = new Top10TransactionsHotelAdapter(this);
        listView.setAdapter(adapter);
        apiManager = new APIManager(this);
        apiManager.setListner(top10Listener);
        apiManager.getTop10HotelTransactions(Constant.GET_TOP10_HOTEL_TRANSACTIONS);
    }

    private void top10ResponseHandle(String response) {
        try {
            // The result arrives as a JSON string inside the JSON reply, hence getString followed
            // by a second parse; if the key is absent, JSONException is thrown into the catch.
            String result = new JSONObject(response).getString("GetTop10HotelTransactionResult");
            Debug.e("onSuccess GetTop10HotelTransaction resp:", "-" + result);
            ArrayList<Top10TransHotelInfo> list = new Gson().fromJson(result, new TypeToken<ArrayList<Top10TransHotelInfo>>() {
            }.getType());
            adapter.addAll(list);
            // Until this runs the list has no empty view, so during loading and after errors the
            // screen stays blank; an empty parsed list shows tvNoData.
            listView.setEmptyView(tvNoData);
        } catch (Exception e) {
            e.printStackTrace();
            // The message may be null, and is then shown as the text null.
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // apiManager is created in onCreate and is silenced here before super runs.
        apiManager.onDestroy();
        super.onDestroy();
    }
}
