/*
 * Opens as a TitledActivity, handing its constructor the micro-ATM title resource; nothing else is
 * defined.
 */
package com.obvoria.matm;

import com.obvoria.R;
import com.obvoria.activity.TitledActivity;

public class MATMDashboardActivity extends TitledActivity {
    public MATMDashboardActivity() {
        super(R.string.dash_matm);
    }
}
