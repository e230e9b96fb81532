package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the collect-payment web view screen under its own title.
 */
public class CollectPaymentWebViewActivity extends TitledActivity {
    public CollectPaymentWebViewActivity() {
        super(R.string.title_collect_payment);
    }
}
