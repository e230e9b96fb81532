/*
 * Shows the Aadhar Pay dashboard under its title and puts one action in the toolbar that opens the
 * transaction history.
 */
package com.obvoria.aadharpay;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.obvoria.R;
import com.obvoria.activity.TitledActivity;

/**
 * The Aadhar Pay dashboard in its plainest form; its menu opens the transaction history.
 */
public class AadharPayDashboardActivity extends TitledActivity {
    public AadharPayDashboardActivity() {
        super(R.string.dash_aadhar_pay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.ap_trans_history).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens the history, since the menu built above holds only that one item.
        startActivity(new Intent(this, AadharPayTransHistoryActivity.class));
        return true;
    }
}
