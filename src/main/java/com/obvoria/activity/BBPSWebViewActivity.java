package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the BBPS web view screen under its own title.
 */
public class BBPSWebViewActivity extends TitledActivity {
    public BBPSWebViewActivity() {
        super(R.string.dash_bbps_web);
    }
}
