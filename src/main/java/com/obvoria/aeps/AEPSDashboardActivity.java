/*
 * Shows only a toolbar with its dashboard title and a back arrow.
 */
package com.obvoria.aeps;

import com.obvoria.R;
import com.obvoria.activity.TitledActivity;

public class AEPSDashboardActivity extends TitledActivity {
    public AEPSDashboardActivity() {
        super(R.string.dash_aeps_yes_bank);
    }
}
