package com.obvoria.activity;

import com.obvoria.R;

public class QRPayWebViewActivity extends TitledActivity {
    public QRPayWebViewActivity() {
        super(R.string.dash_qr_pay);
    }
}
