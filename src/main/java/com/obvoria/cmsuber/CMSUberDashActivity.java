/*
 * Starts the cash-collection SDK's entry screen for one of two corporates and shows the outcome
 * the SDK returns. The button handler writes the chosen corporate into the SDK's static Globals
 * and clears the payment replies held there. It then packs the agent's ids and position into the
 * intent and starts the screen for a result. onActivityResult turns the returned status, message
 * and transaction id into the text shown on screen.
 */
package com.obvoria.cmsuber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.selbetix.ubercms_bc_sdk.CmsBajajAgentScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataCapitalNewScreen;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.utils.Globals;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Cash collection (the CMS SDK): the agent picks the corporate to collect for, the SDK's entry
 * screen for it runs the collection, and the result it hands back is shown here.
 */
public class CMSUberDashActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult, so results from other started activities are
     * ignored.
     */
    private static final int REQUEST_CMS = 1;
    /**
     * Corporate codes written to Globals.selectedCorporate and sent as the SUPER_MERCHANTID extra.
     */
    public static final int BAJAJ = 442, TATA_CAPITAL = 1099;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tvCmsResult)
    public AppCompatTextView tvCmsResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms_uber_dash);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.title_cms_uber));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Sets the SDK's corporate, clears the replies of an earlier collection and starts the entry
     * screen with the agent's ids and position; the Bajaj screen reads SUPER_MERCHANTID as a
     * String, the Tata Capital one as an int.
     */
    @OnClick({R.id.btnCmsBajaj, R.id.btnCmsTataCapital})
    public void onClickCorporate(View view) {
        Intent intent;
        if (view.getId() == R.id.btnCmsBajaj) {
            Globals.selectedCorporate = BAJAJ;
            Globals.selectedCorporateModel = new CorporateMasterModel(getString(R.string.bajaj), true);
            intent = new Intent(this, CmsBajajAgentScreen.class);
            intent.putExtra("SUPER_MERCHANTID", String.valueOf(BAJAJ));
        } else {
            Globals.selectedCorporate = TATA_CAPITAL;
            Globals.selectedCorporateModel = new CorporateMasterModel(getString(R.string.tata_capital), true);
            intent = new Intent(this, CmsTataCapitalNewScreen.class);
            intent.putExtra("SUPER_MERCHANTID", TATA_CAPITAL);
        }
        // Cleared before each start, so no reply from an earlier collection is left in these
        // fields when the SDK screen opens.
        Globals.paymentResponse = null;
        Globals.tataCapitalPostPaymentResponse = null;
        intent.putExtra("MERCHANT_ID", PreferenceManager.getKCode());
        intent.putExtra("IMEI", PreferenceManager.getDeviceIdentifier());
        // An empty stored coordinate is sent as 0.0; otherwise the stored text is parsed, e.g.
        // "19.076" becomes the double 19.076. Both extras are sent as doubles.
        intent.putExtra("LATITUDE", Utils.isEmpty(PreferenceManager.getCurLatitude()) ? 0.0 : Double.parseDouble(PreferenceManager.getCurLatitude()));
        intent.putExtra("LONGITUDE", Utils.isEmpty(PreferenceManager.getCurLongitude()) ? 0.0 : Double.parseDouble(PreferenceManager.getCurLongitude()));
        // Cleared before starting, so a cancelled collection, which onActivityResult skips, leaves
        // no earlier result on screen.
        tvCmsResult.setText("");
        startActivityForResult(intent, REQUEST_CMS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null intent is shown; a cancel or a null intent leaves the
        // text that the button handler cleared.
        if (requestCode == REQUEST_CMS && resultCode == RESULT_OK && data != null) {
            // TRANS_STATUS picks the collected or the not-collected text and counts as not
            // collected when absent; MESSAGE is formatted into either text.
            String result = getString(data.getBooleanExtra("TRANS_STATUS", false) ? R.string.cms_collected : R.string.cms_not_collected,
                    data.getStringExtra("MESSAGE"));
            // The transaction id goes on a second line only when present; e.g. TXN_ID "T9" adds a
            // line built from cms_txn_id with "T9".
            if (Utils.isNotEmpty(data.getStringExtra("TXN_ID"))) {
                result += "\n" + getString(R.string.cms_txn_id, data.getStringExtra("TXN_ID"));
            }
            tvCmsResult.setText(result);
        }
    }
}
