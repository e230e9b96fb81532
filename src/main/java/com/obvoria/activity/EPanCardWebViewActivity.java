package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the e-PAN card web view screen under its own title.
 */
public class EPanCardWebViewActivity extends TitledActivity {
    public EPanCardWebViewActivity() {
        super(R.string.dash_epan_card);
    }
}
