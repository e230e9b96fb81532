/*
 * Shows a balance-transfer service page in a WebView, reached through a signed URL. initView joins
 * the stored KCode, the current time, the device IP and a fixed ID with "|", appends a salt,
 * hashes it with SHA-512, and sends those fields plus the hash as query parameters. The inner
 * Client shows one progress dialog from page start to page finish and keeps every link but mailto
 * inside this WebView. onDestroy dismisses a dialog that is still showing. Downloads the page
 * starts are handed to the system DownloadManager with the WebView's cookies and user agent, so
 * they run in the same session.
 */
package com.obvoria.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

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

public class BalanceTransferWebViewActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.webView)
    public WebView webView;
    /**
     * Kept in a field so onDestroy can reach the progress dialog this client owns.
     */
    private Client client;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * These fields have the same names as BaseActivity's and hide them; BaseActivity's own methods
     * read and replace their own copies, not these.
     */
    public AlertMessages alertMessages;
    public APIManager apiManager;

    private WebSettings webSettings;

    /**
     * ButterKnife.bind must come after setContentView, or webView and mToolbar stay null. The API
     * listener is BaseActivity's, so any success response is routed through its request-type
     * dispatch. Any exception is only printed, leaving the screen as far as it got.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_common_webview);
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();
        } catch (Exception ex) {
            ex.printStackTrace();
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

    /**
     * The up arrow calls onBackPressed, so it behaves exactly like the system back button.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dash_balance_transfer));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Utils.disableAutoFill runs only on API 26 and above, since the autofill framework
            // starts at that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            String id = "141";
            Calendar c = Calendar.getInstance();
            // Gives 14 digits with no separators: day, month, four-digit year, then 24-hour hours,
            // minutes and seconds. Locale.ENGLISH keeps the digits ASCII whatever the device
            // language is.
            SimpleDateFormat df = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);
            String currDateTime = df.format(c.getTime());
            String ipAddress = Utils.GetIPAddress(true);
            Debug.e("call", "currDateTime:" + currDateTime);
            Debug.e("call", "IPAddress:" + ipAddress);
            Debug.e("call", "ID:" + id);
            // The query string below repeats the same KCode, time, IP and ID values in the same
            // order, so the hashed text and the sent parameters must be built from identical
            // strings. Changing the order or the separator here alone gives a different hash.
            String checkSumStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + ipAddress + "|" + id + "|" + Utils.GetDecryptStr(getString(R.string.AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY));
            String checkSum = Utils.getSHA512(checkSumStr);
            String loadURL = "https://service-portal.example/Agent/ServiceLandingS.aspx?Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + ipAddress + "&ID=" + id + "&checksum=" + checkSum;
            Debug.e("call", "loadURL:" + loadURL);
            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            // JavaScript is on for the page, while local file access stays off.
            webSettings.setAllowFileAccess(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setDisplayZoomControls(true);
            client = new Client();
            webView.setWebViewClient(client);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.loadUrl(loadURL);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    try {
                        Debug.e("call", "onDownloadStart:" + url);
                        Debug.e("call", "mimeType:" + mimetype);
                        Debug.e("call", "userAgent:" + userAgent);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setMimeType(mimetype);
                        // pass the WebView session cookies on to the download
                        String cookies = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("cookie", cookies);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("Downloading File...");
                        // guessFileName takes the name from Content-Disposition, the URL and the
                        // MIME type. The same call is repeated below for the saved file, so the
                        // notification title and the file in the public Downloads folder match.
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        // Once enqueued, the transfer runs in the system download service and
                        // carries on even if this screen is closed.
                        dm.enqueue(request);
                        Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show(); //To notify the Client that the file is being downloaded
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * progressDialog is public so the activity's onDestroy can dismiss it. It is non-null only
     * between a page start and the matching page finish.
     */
    public class Client extends WebViewClient {
        public ProgressDialog progressDialog;

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // No dialog is created once the activity is finishing, since showing one on a
                // closing window would fail.
                if (!BalanceTransferWebViewActivity.this.isFinishing()) {
                    // The null check makes redirects and repeated starts reuse the one open dialog
                    // instead of stacking several.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(BalanceTransferWebViewActivity.this, R.style.MyProgressDialogStyle);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Every non-mailto URL is loaded in this same WebView and true is returned, so navigation
         * never leaves to an external browser; a mailto: URL is handed to the system's mail app
         * instead, when there is one.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // With no mail app installed, the exception is only printed; true is still
                    // returned, so the WebView never tries to load the mailto URL itself.
                    e.printStackTrace();
                }
                return true; // then it is not handled by default action
            } else {
                view.loadUrl(url);
                return true;
            }
        }
    }
}
