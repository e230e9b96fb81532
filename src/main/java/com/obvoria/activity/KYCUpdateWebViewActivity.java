package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the KYC update web view screen under its own title.
 */
public class KYCUpdateWebViewActivity extends TitledActivity {
    public KYCUpdateWebViewActivity() {
        super(R.string.title_kyc_update);
    }
}
