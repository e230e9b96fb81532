/*
 * Opens a partner-portal ledger page inside a WebView, signed for the current user. On create, the
 * layout is inflated and bound, the toolbar is set up, and initView builds a query from the stored
 * KCode, a timestamp and the device IP. It hashes those values with a salt into a SHA-512 checksum
 * and loads the resulting URL. The inner Client shows a progress dialog while a page loads and
 * hides it when loading ends, and onDestroy dismisses a dialog that is still up so it does not
 * outlive the activity.
 */
package com.obvoria.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ManualDebitCreditLedgerWebViewActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    @BindView(R.id.webView)
    public WebView webView;
    /**
     * Kept as a field so onDestroy can reach the progress dialog this client owns; it stays null
     * until initView runs.
     */
    private Client client;

    private WebSettings webSettings;

    public ManualDebitCreditLedgerWebViewActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the try block, so it exists even if inflating or binding below throws.
        alertMessages = new AlertMessages(this);

        try {
            setContentView(R.layout.activity_common_webview);
            // Binding must follow setContentView, because the bound views are looked up in the
            // inflated layout; initToolbar and initView then rely on mToolbar and webView being
            // set.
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

        mToolbar.setTitle(getString(R.string.title_manual_debit_credit_ledger));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow reuses onBackPressed, so it behaves like the system back key.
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
            // The timestamp is 14 digits: day, month, four-digit year, then 24-hour hour, minutes
            // and seconds. Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);
            String currDateTime = simpleDateFormat.format(calendar.getTime());
            String IPAddress = Utils.GetIPAddress(true);

            Debug.e("call", "currDateTime:" + currDateTime);
            Debug.e("call", "IPAddress:" + IPAddress);

            // checksum input: kcode|timestamp|ip|salt
            String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + IPAddress + "|" + Utils.GetDecryptStr(getString(R.string.AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY));

            // The same timestamp and IP strings are reused in the URL below, so the hash covers
            // exactly the values sent as ddt and ip.
            String checkSum = Utils.getSHA512(originalStr);

            String url = "";
            // Chooses the Distributor ledger page when Constant.DISTRIBUTOR equals "MD" ignoring
            // case; the MD page is checked only when that first test fails.
            if ("MD".equalsIgnoreCase(Constant.DISTRIBUTOR)) {
                url = "https://partner-portal.example/Distributor/ManualDebitCreditLedger.aspx?";
            } else if ("MD".equalsIgnoreCase(Constant.MASTER_DISTRIBUTOR)) {
                url = "https://partner-portal.example/MD/ManualDebitCreditLedger.aspx?";
            }

            // The query order is Kcode, ddt, ip, checksum, and the values are appended as they
            // are, without URL encoding.
            String loadURL = url + "Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + IPAddress + "&checksum=" + checkSum;

            Debug.e("call", "loadURL:" + loadURL);

            webSettings = webView.getSettings();
            // JavaScript is on for the portal page and file access is off; wide viewport with
            // overview mode fits the page's width to the screen.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);

            // The client must be set before loadUrl so that the first page's start and finish
            // reach it and drive the dialog.
            client = new Client();
            webView.setWebViewClient(client);
            webView.setWebChromeClient(new WebChromeClient());

            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.loadUrl(loadURL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ties the loading dialog to page navigation: onPageStarted creates one only when none exists,
     * and onPageFinished dismisses it and clears the field, so each load cycle has at most one
     * dialog.
     */
    public class Client extends WebViewClient {

        /**
         * Public so the outer onDestroy can dismiss it; null whenever no page is loading.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPageFinished(WebView view, String url) {

            try {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Clearing the field lets the next onPageStarted build a new dialog.
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            try {
                // isFinishing stops a dialog being shown on an activity that is going away, and
                // the null check keeps a redirect's second start from stacking another dialog.
                if (!isFinishing() && progressDialog == null) {
                    progressDialog = new ProgressDialog(ManualDebitCreditLedgerWebViewActivity.this, R.style.MyProgressDialogStyle);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
