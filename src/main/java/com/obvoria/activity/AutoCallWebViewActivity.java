/*
 * Opens a WebView on a remote page whose URL carries the agent's KCode, the current time and a
 * SHA-512 checksum of those values joined with a salt key. onCreate sets the layout, binds views,
 * sets up the toolbar, then builds the URL and loads it. Links inside the page keep loading in the
 * same WebView. The inner client shows a progress dialog while a page loads and clears it when
 * loading finishes, and onDestroy dismisses any dialog still open.
 */
package com.obvoria.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AutoCallWebViewActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.webView)
    public WebView webView;
    /**
     * Kept so onDestroy can reach any progress dialog the client has open. It stays null if
     * initView failed before creating it.
     */
    private Client client;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    public AlertMessages alertMessages;
    public APIManager apiManager;

    private WebSettings webSettings;

    public class Client extends WebViewClient {

        /**
         * Null when no page is loading. It is created when a page starts and set back to null when
         * it finishes, so the next load gets a fresh dialog.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Clearing the field here is what lets the next onPageStarted create a new
                    // dialog.
                    progressDialog = null;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // No dialog is created once the activity is finishing. The null check keeps a
                // second page start during one load from stacking another dialog.
                if (!AutoCallWebViewActivity.this.isFinishing())
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(AutoCallWebViewActivity.this, R.style.MyProgressDialogStyle);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                    }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto: links go to an external app, when there is one. Every other URL is loaded
            // inside this same WebView, so navigation never leaves it.
            if (url.startsWith("mailto:")) {
                Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true marks the URL as handled here, even when no app could take the
                // mailto link.
                return true;
            }
            view.loadUrl(url);
            return true;
        }

    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.auto_call));
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        try {

            // Autofill arrived in API 26, so the helper is only called from Android O onward.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                Utils.disableAutoFill(this);

            Calendar now = Calendar.getInstance();
            // Two-digit day, two-digit month, four-digit year, then 24-hour hours, minutes and
            // seconds with no separators, 14 digits in all. Locale.ENGLISH keeps the digits ASCII
            // whatever the device locale.
            String currDateTime = (new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH)).format(now.getTime());

            Debug.e("call", "currDateTime:" + currDateTime);

            // Checksum source: KCode|date time|salt key
            String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + Utils.GetDecryptStr(getString(R.string.AUTO_CALL_SALT_KEY));

            // The same currDateTime string goes into the checksum and the ddt parameter, so the
            // hashed time and the sent time always match.
            String checkSum = Utils.getSHA512(originalStr);
            // Only the KCode, time and checksum are sent. The salt key appears only inside the
            // hash.
            String loadURL = "https://service-portal.example/API/IVR.aspx?Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&checksum=" + checkSum;
            Debug.e("call", "loadURL:" + loadURL);

            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);

            client = new Client();
            // Set before loadUrl so the first page start already goes through this client and
            // shows the dialog.
            webView.setWebViewClient(client);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);

            webView.loadUrl(loadURL);

        } catch (Exception e) {
            // Any failure here is only logged, which leaves the toolbar over an empty WebView.
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the try, so it exists even if inflation or binding fails.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_common_webview);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            // onApiListener is inherited from BaseActivity.
            apiManager.setListner(onApiListener);

            // ButterKnife.bind must run first, because initToolbar and initView use mToolbar and
            // webView.
            initToolbar();
            initView();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A page still loading has its dialog showing; it is dismissed with the screen.
     */
    @Override
    public void onDestroy() {
        if (client != null && client.progressDialog != null && client.progressDialog.isShowing()) {
            client.progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
