/*
 * Shows the partner portal's balance-removal page in a WebView, opened with a signed query. After
 * the layout is inflated and bound and the toolbar is set, initView joins the stored KCode, a
 * timestamp, the device IP and a salt, and hashes them with SHA-512. It appends the result as the
 * checksum parameter and loads the page. The inner Client pairs each page load with a progress
 * dialog, and onDestroy dismisses one still showing so it is not left attached to a destroyed
 * window.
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

public class ManualDebitCreditWebViewActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    @BindView(R.id.webView)
    public WebView webView;
    /**
     * Held so onDestroy can reach the client's dialog; it is assigned only once initView gets that
     * far without an exception.
     */
    private Client client;

    private WebSettings webSettings;

    public ManualDebitCreditWebViewActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built outside the try so it is available even when setContentView or binding fails.
        alertMessages = new AlertMessages(this);

        try {
            setContentView(R.layout.activity_common_webview);
            // ButterKnife needs the layout already set to find toolbar and webView; both helpers
            // below dereference those fields.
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

        mToolbar.setTitle(getString(R.string.title_manual_debit_credit));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as the hardware back key.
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
            // The format yields 14 digits in the order day, month, year, hour (24h), minute,
            // second; the English locale keeps digit characters ASCII.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);
            String currDateTime = simpleDateFormat.format(calendar.getTime());
            String IPAddress = Utils.GetIPAddress(true);

            Debug.e("call", "currDateTime:" + currDateTime);
            Debug.e("call", "IPAddress:" + IPAddress);

            // checksum input: kcode|timestamp|ip|salt
            String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + IPAddress + "|" + Utils.GetDecryptStr(getString(R.string.AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY));

            // The hash uses the very currDateTime and IPAddress strings that go into the query, so
            // the checksum and the ddt and ip parameters match.
            String checkSum = Utils.getSHA512(originalStr);

            String url = "";
            // The Distributor path wins when Constant.DISTRIBUTOR equals "MD" (case ignored);
            // otherwise the MD path is used if Constant.MASTER_DISTRIBUTOR does.
            if ("MD".equalsIgnoreCase(Constant.DISTRIBUTOR)) {
                url = "https://partner-portal.example/Distributor/RemoveBalanceNew.aspx?";
            } else if ("MD".equalsIgnoreCase(Constant.MASTER_DISTRIBUTOR)) {
                url = "https://partner-portal.example/MD/RemoveBalanceNew.aspx?";
            }

            // The parameters follow the path in the order Kcode, ddt, ip, checksum, concatenated
            // without encoding.
            String loadURL = url + "Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + IPAddress + "&checksum=" + checkSum;

            Debug.e("call", "loadURL:" + loadURL);

            webSettings = webView.getSettings();
            // The page runs with JavaScript enabled and without file access; overview mode plus
            // wide viewport scale it to the screen width, and zoom is allowed.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);

            // Attached before loadUrl so that callbacks for the very first load reach the dialog
            // logic.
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
     * Shows a "Loading..." dialog when a page starts and removes it when the page finishes,
     * keeping the dialog in a public field the activity can also dismiss.
     */
    public class Client extends WebViewClient {

        public ProgressDialog progressDialog;

        @Override
        public void onPageFinished(WebView view, String url) {

            try {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Resetting to null is what allows onPageStarted to show a dialog for the next
                    // navigation.
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            try {
                // A new dialog is made only while the activity is not finishing and none is
                // already open, so repeated starts before a finish reuse the one on screen.
                if (!isFinishing() && progressDialog == null) {
                    progressDialog = new ProgressDialog(ManualDebitCreditWebViewActivity.this, R.style.MyProgressDialogStyle);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
