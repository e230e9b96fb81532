package com.obvoria.activity;

import com.obvoria.R;

public class MakePaymentWebViewActivity extends TitledActivity {
    public MakePaymentWebViewActivity() {
        super(R.string.title_make_payment);
    }
}
