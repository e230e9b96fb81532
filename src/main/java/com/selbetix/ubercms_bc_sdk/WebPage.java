package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page at the URL it is given (the terms and conditions). */
public class WebPage extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The page is the starting intent's "URL" extra, shown in a full-screen WebView.
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
