package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the IRCTC web view screen under its own title.
 */
public class IRCTCWebViewActivity extends TitledActivity {
    public IRCTCWebViewActivity() {
        super(R.string.dash_irctc);
    }
}
