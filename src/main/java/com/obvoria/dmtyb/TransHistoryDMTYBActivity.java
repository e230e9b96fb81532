/*
 * Opens as a TitledActivity, handing its constructor the transaction-history title resource;
 * nothing else is defined.
 */
package com.obvoria.dmtyb;

import com.obvoria.R;
import com.obvoria.activity.TitledActivity;

public class TransHistoryDMTYBActivity extends TitledActivity {
    public TransHistoryDMTYBActivity() {
        super(R.string.dmt_yb_title_trans_history);
    }
}
