package com.obvoria.activity;

import com.obvoria.R;

public class PaymentQueueOfDisMDWebViewActivity extends TitledActivity {
    public PaymentQueueOfDisMDWebViewActivity() {
        super(R.string.title_payment_queue_of_agents);
    }
}
