/*
 * Base for the DMT YB form screens. A subclass's onCreate calls init with its layout and title,
 * which binds the views, creates the APIManager wired to onApiListener, and sets up the toolbar.
 * The submit button hides the keyboard and calls the subclass's submit, which checks its fields
 * (often through value) and starts one API call. Each successful reply is parsed as
 * DMTYBCommonResp and passed to onResponse, which subclasses may override per request code.
 */
package com.obvoria.dmtyb;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtyb.gson.resp.DMTYBCommonResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

/**
 * The DMT YB forms: a toolbar titled from a string whose back arrow closes the form, fields that
 * must be filled, and one call whose success closes the form with RESULT_OK.
 */
public abstract class DMTYBFormActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * This stays null until init runs, so any API call must come after init in onCreate.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;

    /** Sends the form when its fields are filled. */
    protected abstract void submit();

    /**
     * setContentView must come before ButterKnife.bind, which looks the views up in that layout.
     * setSupportActionBar must come before getSupportActionBar, which would otherwise return null.
     */
    protected void init(int layoutRes, int titleRes) {
        setContentView(layoutRes);
        ButterKnife.bind(this);
        alertMessages = new AlertMessages(this);
        apiManager = new APIManager(this);
        // The listener is set before init returns because subclasses may start a call immediately
        // after init.
        apiManager.setListner(onApiListener);
        mToolbar.setTitle(getString(titleRes));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        // An exception from submit is printed only; the user sees no message and the form stays
        // open.
        try {
            Utils.hideSoftKeyboard(mToolbar, this);
            submit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The field's text, or null after showing that it is needed. */
    protected String value(TextInputLayout layout, TextInputEditText editText) {
        // Trimming first means an entry of only spaces counts as empty. A null return lets the
        // caller run value on every field and combine the results afterwards.
        String text = editText.getText().toString().trim();
        if (Utils.isEmpty(text)) {
            Utils.setErrorVisibility(layout, editText, getString(R.string.dmt_yb_error_required), true);
            return null;
        }
        return text;
    }

    /** The answer to the form's call: success closes it, anything else is shown. */
    protected void onResponse(int requestCode, DMTYBCommonResp resp) {
        // A null ResponseCode throws here; onApiSuccess catches it and shows the exception's
        // message instead.
        if (resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
            Toast.makeText(this, "" + resp.ResponseMessage, Toast.LENGTH_LONG).show();
            // RESULT_OK tells the activity that started this form for a result that the action
            // succeeded.
            setResult(RESULT_OK);
            finish();
        } else {
            alertMessages.showCustomMessage("" + resp.ResponseMessage);
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            try {
                Debug.e("onSuccess DMT YB form resp:", "-" + response);
                // Malformed JSON makes Gson throw, and the catch below shows the exception message
                // in place of a reply.
                onResponse(requestCode, new Gson().fromJson(response, DMTYBCommonResp.class));
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };
}
