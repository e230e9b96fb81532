/*
 * A screen whose only code of its own hands TitledActivity the transaction-history title string.
 */
package com.obvoria.dmt;

import com.obvoria.R;
import com.obvoria.activity.TitledActivity;

public class TransHistoryDMTActivity extends TitledActivity {
    public TransHistoryDMTActivity() {
        super(R.string.dmt_tbar_trans_history);
    }
}
