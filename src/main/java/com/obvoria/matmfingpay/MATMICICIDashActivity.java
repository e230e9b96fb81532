/*
 * Opens as a TitledActivity, handing its constructor the Fingpay micro-ATM title resource; nothing
 * else is defined.
 */
package com.obvoria.matmfingpay;

import com.obvoria.R;
import com.obvoria.activity.TitledActivity;

public class MATMICICIDashActivity extends TitledActivity {
    public MATMICICIDashActivity() {
        super(R.string.dash_fingpay_matm);
    }
}
