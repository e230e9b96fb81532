package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the create-agent web view screen under its own title.
 */
public class CreateAgentWebViewActivity extends TitledActivity {
    public CreateAgentWebViewActivity() {
        super(R.string.title_create_agent);
    }
}
