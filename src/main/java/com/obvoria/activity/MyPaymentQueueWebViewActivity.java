/*
 * Shows the payment queue portal page in a WebView, opened with a signed query built from the
 * stored KCode, a timestamp and the device IP. initView hashes those values with a salt into a
 * SHA-512 checksum, chooses the distributor or MD page, and loads it. It also registers a download
 * listener that hands files to the system DownloadManager along with the page's cookies. The inner
 * Client shows a progress dialog per page load and keeps navigation inside the WebView except for
 * mailto links; onDestroy dismisses a dialog left showing.
 */
package com.obvoria.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MyPaymentQueueWebViewActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    @BindView(R.id.webView)
    public WebView webView;
    /**
     * Stored so onDestroy can dismiss the client's dialog; null until initView creates it.
     */
    private Client client;

    private WebSettings webSettings;

    public MyPaymentQueueWebViewActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created ahead of the try, so it is set even if the layout or binding throws.
        alertMessages = new AlertMessages(this);

        try {
            setContentView(R.layout.activity_common_webview);
            // Must come after setContentView, since binding resolves the toolbar and WebView from
            // the inflated layout used by both init methods.
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

        } catch (Exception e) {
            e.printStackTrace();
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

    private void initToolbar() {

        mToolbar.setTitle(getString(R.string.my_payment_queue));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves like the system back key.
                onBackPressed();
            }
        });
    }

    private void initView() {

        try {

            // disable autofill
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);
            // The timestamp is 14 digits: day, month, four-digit year, hour on a 24-hour clock,
            // minutes, seconds; English locale keeps the digits ASCII.
            String currDateTime = simpleDateFormat.format(calendar.getTime());
            String IPAddress = Utils.GetIPAddress(true);

            Debug.e("call", "currDateTime:" + currDateTime);
            Debug.e("call", "IPAddress:" + IPAddress);

            // checksum input: kcode|timestamp|ip|salt
            String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + IPAddress + "|" + Utils.GetDecryptStr(getString(R.string.AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY));

            // The checksum covers the same KCode, timestamp and IP strings that are placed in the
            // query below, so the parameters and hash stay consistent.
            String checkSum = Utils.getSHA512(originalStr);

            String url = "";
            // Each branch builds the whole URL itself. The Dist queue page is used when
            // Constant.DISTRIBUTOR equals "MD" ignoring case; the MD queue page is used only if
            // that fails and Constant.MASTER_DISTRIBUTOR matches.
            if ("MD".equalsIgnoreCase(Constant.DISTRIBUTOR)) {
                url = "https://partner-portal.example/Distributor/MakePaymentQueueDist.aspx?Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + IPAddress + "&checksum=" + checkSum;
            } else if ("MD".equalsIgnoreCase(Constant.MASTER_DISTRIBUTOR)) {
                url = "https://partner-portal.example/MD/MakePaymentQueueMD.aspx?Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + IPAddress + "&checksum=" + checkSum;
            }

            Debug.e("call", "loadURL:" + url);

            webSettings = webView.getSettings();
            // JavaScript on, file access off, page fitted to screen width, with on-screen zoom
            // controls enabled.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setDisplayZoomControls(true);

            // Set before loadUrl so the first load's start and finish reach the dialog handling.
            client = new Client();
            webView.setWebViewClient(client);
            webView.setWebChromeClient(new WebChromeClient());

            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.loadUrl(url);

            // Downloads triggered by the page are not shown in the WebView; this listener passes
            // each one to DownloadManager instead.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

                    try {
                        Debug.e("call", "onDownloadStart:" + url);
                        Debug.e("call", "mimeType:" + mimeType);
                        Debug.e("call", "userAgent:" + userAgent);

                        // The request carries the WebView session: cookies from CookieManager for
                        // this URL and the page's user agent are sent as headers, so the server
                        // sees the same client that asked for the file.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setMimeType(mimeType);
                        String cookies = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("cookie", cookies);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("Downloading File...");
                        // guessFileName derives a name from the Content-Disposition header, the
                        // URL and the MIME type; the same name is used as the notification title
                        // and as the file name in the public Downloads folder.
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                        request.allowScanningByMediaScanner();
                        // The notification stays visible during the download and after it
                        // completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        // enqueue returns at once and the system service does the transfer, so the
                        // toast only reports that the file was queued.
                        dm.enqueue(request);
                        Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Any failure while building or queuing the request lands here. If
                        // write-storage permission is not granted, a toast asks for it and the
                        // permission is requested with request code 110. The download itself is
                        // not queued again from this block.
                        if (ContextCompat.checkSelfPermission(MyPaymentQueueWebViewActivity.this, WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(MyPaymentQueueWebViewActivity.this, WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(getBaseContext(), "Please allow storage permission.", Toast.LENGTH_LONG).show();
                                ActivityCompat.requestPermissions(MyPaymentQueueWebViewActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 110);
                            } else {

                                Toast.makeText(getBaseContext(), "Please allow storage permission.", Toast.LENGTH_LONG).show();
                                ActivityCompat.requestPermissions(MyPaymentQueueWebViewActivity.this, new String[]{WRITE_EXTERNAL_STORAGE},
                                        110);
                            }
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs each page load with a "Loading..." dialog and routes link clicks; the dialog field is
     * public so onDestroy can dismiss it too.
     */
    public class Client extends WebViewClient {

        public ProgressDialog progressDialog;

        @Override
        public void onPageFinished(WebView view, String url) {

            try {

                // Dismissing and nulling the dialog lets the next onPageStarted create a fresh
                // one.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            try {
                // A dialog is created only when the activity is not finishing and none is open, so
                // redirects before a finish do not stack dialogs.
                if (!isFinishing() && progressDialog == null) {
                    progressDialog = new ProgressDialog(MyPaymentQueueWebViewActivity.this, R.style.MyProgressDialogStyle);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A mailto: URL goes to an external app, when there is one; everything else is loaded
            // in this same WebView.
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    // startActivity throws ActivityNotFoundException when no app handles mailto;
                    // that is only logged, and the link is still treated as handled.
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Loading the URL explicitly and returning true keeps every other link in this WebView
            // rather than letting the system pick an app for it.
            view.loadUrl(url);
            return true;
        }
    }

}
