package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the ICICI cash deposit web view screen under its own title.
 */
public class ICICICashDepositWebViewActivity extends TitledActivity {
    public ICICICashDepositWebViewActivity() {
        super(R.string.dash_icici_cash_deposit);
    }
}
