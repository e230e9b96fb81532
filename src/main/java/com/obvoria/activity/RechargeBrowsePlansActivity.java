/*
 * Requests recharge plans once in onCreate, passing APIManager the operator, circle, mobile number
 * and type from the intent. The reply reaches plansListener, which unwraps its JSON, checks the
 * first entry's status and lists that entry's plans. Tapping a row finishes the screen with
 * RESULT_OK and the plan's Amount under "amount", for the recharge form to read in its activity
 * result. The subtitle shows the operator and circle, separated by a comma.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.RechargePlanResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import org.json.JSONObject;

import java.util.List;

/**
 * The server's plans for the extras "type" (0 mobile, 1 DTH), "operatorName", "circleName" and
 * "mobileNo"; a tapped plan goes back to the form as the result's "amount".
 */
public class RechargeBrowsePlansActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.listView)
    public ListView listView;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    public APIManager.onApiListener plansListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_RECHARGE_PLANS) {
                plansResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
            alertMessages.showCustomErrorMessage(getString(R.string.err_server));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mToolbar.setTitle(getString(R.string.recharge_browse_plans));
        mToolbar.setSubtitle(intent.getStringExtra("operatorName") + ", " + intent.getStringExtra("circleName"));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        alertMessages = new AlertMessages(this);
        apiManager = new APIManager(this);
        apiManager.setListner(plansListener);
        // This one request is the only call made here; a failure shows the generic server error
        // and the list stays empty.
        apiManager.getRechargePlans(Constant.GET_RECHARGE_PLANS, intent.getIntExtra("type", 0), intent.getStringExtra("operatorName"), intent.getStringExtra("circleName"), intent.getStringExtra("mobileNo"));
    }

    private void plansResponseHandle(String response) {
        try {
            // The plans arrive as a JSON string inside the GetRechargePlansResult field, so the
            // reply is parsed twice: once by JSONObject, then by Gson.
            String result = new JSONObject(response).getString("GetRechargePlansResult");
            Debug.e("onSuccess GetRechargePlans resp:", "-" + result);
            List<RechargePlanResp> resp = new Gson().fromJson(result, new TypeToken<List<RechargePlanResp>>() {
            }.getType());
            // Only the first element's status and plans are used. An empty array makes get(0)
            // throw, and the catch below shows that as an error.
            if (!resp.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomMessage("" + resp.get(0).StatusMsg);
                return;
            }
            listView.setAdapter(new ArrayAdapter<RechargePlanResp.PlanInfo>(this, android.R.layout.simple_list_item_1, resp.get(0).listPlanInfo) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses the platform row's TextView but replaces ArrayAdapter's default
                    // toString text with a plan summary.
                    TextView tvPlan = (TextView) super.getView(position, convertView, parent);
                    final RechargePlanResp.PlanInfo plan = getItem(position);
                    // Builds two lines, such as the rupee symbol followed by "199   28 days", then
                    // the description.
                    tvPlan.setText(getString(R.string.Rs_Symbol) + plan.Amount + "   " + plan.Validity + "\n" + plan.Description);
                    tvPlan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent data = new Intent();
                            // Amount goes back exactly as the server sent it, as a string extra.
                            data.putExtra("amount", plan.Amount);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                    return tvPlan;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Gives APIManager its own cleanup before the activity itself is destroyed.
        apiManager.onDestroy();
        super.onDestroy();
    }
}
