/*
 * A toolbar-only screen; TitledActivity builds the whole view from this title.
 */
package com.obvoria.aepsfingpay;

import com.obvoria.R;
import com.obvoria.activity.TitledActivity;

public class AEPSFingPayDashboardActivity extends TitledActivity {
    public AEPSFingPayDashboardActivity() {
        super(R.string.dash_aeps_icici);
    }
}
