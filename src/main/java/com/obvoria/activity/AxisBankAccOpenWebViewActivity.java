/*
 * Opens a WebView on a service landing page. Its URL carries the agent's KCode, the current time,
 * the device IP address, a fixed service ID of 128 and a SHA-512 checksum over those values plus a
 * salt key. onCreate sets the layout, binds views, sets up the toolbar and then builds and loads
 * that URL. The inner client keeps navigation inside the WebView and shows a progress dialog while
 * pages load. Files the page offers are queued with the system download manager, carrying the
 * WebView's cookies and user agent, and onDestroy dismisses any dialog still open.
 */
package com.obvoria.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class AxisBankAccOpenWebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    public WebView webView;
    /**
     * Kept so onDestroy can reach the client's progress dialog. It stays null if initView failed
     * before creating it.
     */
    private Client client;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    private WebSettings webSettings;

    public class Client extends WebViewClient {

        /**
         * Null when no page is loading. It is created on page start and cleared on finish, so each
         * load gets its own dialog.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // Skipped while the activity is finishing. The null check keeps repeated starts in
                // one load from stacking dialogs.
                if (!AxisBankAccOpenWebViewActivity.this.isFinishing())
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(AxisBankAccOpenWebViewActivity.this, R.style.MyProgressDialogStyle);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                    }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto links go to an external app when one exists. Every other URL is loaded in
            // this WebView.
            if (url.startsWith("mailto:")) {
                Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true marks the URL as handled even when no mail app was found.
                return true;
            }
            view.loadUrl(url);
            return true;
        }

    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dash_axis_bank_account_opening));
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

            // Autofill arrived in API 26, so the helper runs only from Android O onward.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                Utils.disableAutoFill(this);

            Calendar now = Calendar.getInstance();
            // Day, month, four-digit year and 24-hour time with no separators, 14 digits.
            // Locale.ENGLISH keeps the digits ASCII.
            String currDateTime = (new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH)).format(now.getTime());
            // Read once and reused in both the checksum and the ip parameter, so the two always
            // match.
            String strIPAddress = Utils.GetIPAddress(true);

            Debug.e("call", "currDateTime:" + currDateTime);
            Debug.e("call", "IPAddress:" + strIPAddress);
            // The service ID 128 is written as a literal here, in the checksum and in the URL, so
            // changing it means editing all three places.
            Debug.e("call", "ID:" + "128");

            // Checksum source: KCode|date time|IP|service ID|salt key
            String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + strIPAddress + "|128|" + Utils.GetDecryptStr(getString(R.string.AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY));

            String checkSum = Utils.getSHA512(originalStr);

            // The query repeats the hashed values, KCode, time, IP and ID, but leaves out the
            // salt, which appears only inside the checksum.
            String loadURL = "https://service-portal.example/Agent/ServiceLanding.aspx?Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + strIPAddress + "&ID=128&checksum=" + checkSum;
            Debug.e("call", "loadURL:" + loadURL);

            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDisplayZoomControls(true);

            client = new Client();
            // Set before loadUrl so the first page start already shows the dialog.
            webView.setWebViewClient(client);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);

            // loadUrl returns before the page loads, so the listener set below is in place before
            // the page can offer a download.
            webView.loadUrl(loadURL);

            // Files offered by the page are handed to the system download manager
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    try {
                        Debug.e("call", "onDownloadStart:" + url);
                        Debug.e("call", "mimeType:" + mimeType);
                        Debug.e("call", "userAgent:" + userAgent);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setMimeType(mimeType);
                        //------------------------COOKIE!!------------------------
                        String cookies = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("cookie", cookies);
                        //------------------------COOKIE!!------------------------
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("Downloading File...");
                        // The name is guessed from the URL, the Content-Disposition header and the
                        // MIME type. The same guess is used as the notification title and as the
                        // saved file name.
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                        request.allowScanningByMediaScanner();
                        // The notification stays visible while downloading and remains after the
                        // download completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Saved under the public Downloads directory of external storage.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        // The toast appears once the request is queued, not when the file arrives.
                        Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                        // Failures are only logged, for example a URL whose scheme
                        // DownloadManager.Request rejects. In that case no toast appears.
                        exception.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Any setup failure is only logged, which leaves the toolbar over an empty WebView.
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
            // Must run before initToolbar and initView, which use mToolbar and webView.
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            // onApiListener is inherited from BaseActivity.
            apiManager.setListner(onApiListener);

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
