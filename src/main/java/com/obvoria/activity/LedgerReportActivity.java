package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the ledger report screen under its own title.
 */
public class LedgerReportActivity extends TitledActivity {
    public LedgerReportActivity() {
        super(R.string.title_ledger_report);
    }
}
