/*
 * Passes its e-KYC title to TitledActivity, which builds a toolbar-only screen.
 */
package com.obvoria.aepsfingpay;

import com.obvoria.R;
import com.obvoria.activity.TitledActivity;

public class AEPSFingPayEKYCActivity extends TitledActivity {
    public AEPSFingPayEKYCActivity() {
        super(R.string.title_aeps_ekyc);
    }
}
