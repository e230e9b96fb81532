/*
 * Lets the sender pick a zip file through the system content picker and type a share code, then
 * submits both for the logged-in mobile number. The picked file is read at once into Base64 text
 * held in kycFile, and submit checks that before the share code. The server's answer goes through
 * KYCManualDMTActivity's shared handler, which closes this screen on success.
 */
package com.obvoria.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Utils;

/**
 * e-KYC of the logged-in sender by the Aadhaar offline e-KYC zip file and its share code;
 * answers RESULT_OK once the server has taken it.
 */
public class KYCEOfflineDMTActivity extends BaseActivity {

    /**
     * Request code that ties the picker's result back to this screen in onActivityResult.
     */
    private static final int PICK_KYC_FILE = 1;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tvInLayKYCFile)
    public TextInputLayout tvInLayKYCFile;
    @BindView(R.id.tvInEditKYCFile)
    public TextInputEditText tvInEditKYCFile;
    @BindView(R.id.tvInLayShareCode)
    public TextInputLayout tvInLayShareCode;
    @BindView(R.id.tvInEditShareCode)
    public TextInputEditText tvInEditShareCode;
    @BindView(R.id.btnSubmit)
    public AppCompatButton btnSubmit;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Base64 text of the picked zip. It is null until a readable file is picked, and an unreadable
     * pick sets it back to null.
     */
    public String kycFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_kyc_eoffline);
        ButterKnife.bind(this);
        Utils.clearErrorWhenFilled(tvInLayKYCFile, tvInLayShareCode);
        alertMessages = new AlertMessages(this);
        apiManager = new APIManager(this);
        apiManager.setListner(onApiListener);

        mToolbar.setTitle(getString(R.string.dmt_tbar_kyc_eoffline));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.tvInEditKYCFile)
    public void OnClickKYCFile() {
        // ACTION_GET_CONTENT with the zip MIME type lets any content provider return the file; the
        // choice arrives in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("application/zip"), PICK_KYC_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, leaves any earlier file in place.
        if (requestCode == PICK_KYC_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            kycFile = KYCManualDMTActivity.readFile(this, data.getData());
            // The field shows the URI's last path segment only when reading worked; otherwise it
            // is emptied, so the field and kycFile agree.
            tvInEditKYCFile.setText(kycFile == null ? "" : data.getData().getLastPathSegment());
        }
    }

    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        String shareCode = tvInEditShareCode.getText().toString().trim();
        // Checks stop at the first failure, so the share code error appears only once a file is
        // present.
        if (Utils.isEmpty(kycFile)) {
            Utils.setErrorVisibility(tvInLayKYCFile, tvInEditKYCFile, getString(R.string.dmt_error_field, tvInLayKYCFile.getHint()), true);
            return;
        }
        // The share code must be exactly four characters after trimming; for example, "12345" or
        // "12" is refused.
        if (shareCode.length() != 4) {
            Utils.setErrorVisibility(tvInLayShareCode, tvInEditShareCode, getString(R.string.dmt_error_share_code), true);
            return;
        }
        apiManager.submitKYCEOfflineDMT(Constant.KYC_EOFFLINE_DMT, Constant.DMT_LOGIN_MOBILE_NO, shareCode, kycFile);
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int responseCode, String response) {
            if (apiCode == Constant.KYC_EOFFLINE_DMT) {
                KYCManualDMTActivity.submitResponseHandle(KYCEOfflineDMTActivity.this, alertMessages, response);
            }
        }

        @Override
        public void onApiFinish(int apiCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int apiCode, int responseCode, String response) {
        }
    };
}
