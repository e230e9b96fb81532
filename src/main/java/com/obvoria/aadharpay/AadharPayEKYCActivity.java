/*
 * Shows the Aadhar Pay eKYC screen under its own title.
 */
package com.obvoria.aadharpay;

import com.obvoria.R;
import com.obvoria.activity.TitledActivity;

public class AadharPayEKYCActivity extends TitledActivity {
    public AadharPayEKYCActivity() {
        super(R.string.title_aadhar_pay_ekyc);
    }
}
