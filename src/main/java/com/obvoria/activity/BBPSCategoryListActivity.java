package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the BBPS category list screen under its own title.
 */
public class BBPSCategoryListActivity extends TitledActivity {
    public BBPSCategoryListActivity() {
        super(R.string.dash_bbps);
    }
}
