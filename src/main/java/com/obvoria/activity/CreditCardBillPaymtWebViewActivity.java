package com.obvoria.activity;

import com.obvoria.R;

/**
 * Shows the credit card bill payment screen under its own title.
 */
public class CreditCardBillPaymtWebViewActivity extends TitledActivity {
    public CreditCardBillPaymtWebViewActivity() {
        super(R.string.dash_credit_card_bill);
    }
}
