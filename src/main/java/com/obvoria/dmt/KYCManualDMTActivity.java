/*
 * Collects the sender's details and up to six photos. Each photo is picked through the system
 * image picker and kept as Base64 text in photos, at the index of its request code.
 * onActivityResult checks that each pick decodes as an image before it stores it and shows its
 * preview and name. Submit marks every empty required field at once, then checks the mobile and
 * Aadhaar lengths, and sends everything in one request. The static readFile and
 * submitResponseHandle are also used by the offline e-KYC screen.
 */
package com.obvoria.dmt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmt.gson.resp.DMTCommonResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Full KYC of a sender by documents: the sender's details, Aadhaar photos, an ID proof with its
 * photos (Form 60 in place of a PAN card) and the sender's photo, sent to the server. Its views are
 * bound by the checked-in KYCManualDMTActivity_ViewBinding; it answers RESULT_OK once submitted.
 */
public class KYCManualDMTActivity extends BaseActivity {

    public ScrollView scrollView;
    public Toolbar mToolbar;
    public AppCompatTextView lblStep1;
    public TextInputLayout tvInLayName, tvInLayMobileNo, tvInLayAadharCardNo, tvInLayAadharFrontPhoto, tvInLayAadharBackPhoto,
            tvInLaySelectIDProof, tvInLayProofNo, tvInLayCustPhoto, tvInLayFrontPhoto, tvInLayBackPhoto, tvInLayForm60Photo;
    public TextInputEditText tvInEditName, tvInEditMobileNo, tvInEditAadharCardNo, tvInEditAadharFrontPhoto, tvInEditAadharBackPhoto,
            tvInEditSelectIDProof, tvInEditProofNo, tvInEditCustPhoto, tvInEditFrontPhoto, tvInEditBackPhoto, tvInEditForm60Photo;
    public AppCompatImageView ivAadhaarFrontPhoto, ivAadhaarBackPhoto, ivCustPhoto, ivFrontPhoto, ivBackPhoto, ivForm60Photo;
    public LinearLayout llForm60PhotoContainer;
    public AppCompatButton btnSubmit;

    public AlertMessages alertMessages;
    public APIManager apiManager;

    /** The request codes of the photo picks index these: Aadhaar front and back, customer, proof front and back, Form 60. */
    private static final int PHOTO_AADHAAR_FRONT = 1, PHOTO_AADHAAR_BACK = 2, PHOTO_CUST = 3, PHOTO_FRONT = 4, PHOTO_BACK = 5, PHOTO_FORM60 = 6;
    /**
     * Sized 7 so that the codes 1 to 6 index it directly; slot 0 is never used. A slot stays null
     * until a photo that decodes is picked.
     */
    public String[] photos = new String[7];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_kyc_manual);
        ButterKnife.bind(this);
        Utils.clearErrorWhenFilled(tvInLayName, tvInLayMobileNo, tvInLayAadharCardNo, tvInLayAadharFrontPhoto, tvInLayAadharBackPhoto,
                tvInLaySelectIDProof, tvInLayProofNo, tvInLayCustPhoto, tvInLayFrontPhoto, tvInLayBackPhoto, tvInLayForm60Photo);
        alertMessages = new AlertMessages(this);
        apiManager = new APIManager(this);
        apiManager.setListner(onApiListener);

        mToolbar.setTitle(getString(R.string.dmt_tbar_kyc_manual));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A sender who is logged in is the one to complete KYC.
        tvInEditName.setText(Constant.DMT_LOGIN_NAME);
        tvInEditMobileNo.setText(Constant.DMT_LOGIN_MOBILE_NO);
    }

    private void pickPhoto(int requestCode) {
        // Each photo button passes its own code, and onActivityResult uses that code as the slot
        // for the result.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public void OnClickAadhaarFrontPhoto() {
        pickPhoto(PHOTO_AADHAAR_FRONT);
    }

    public void OnClickAadhaarBackPhoto() {
        pickPhoto(PHOTO_AADHAAR_BACK);
    }

    public void OnClickCustPhoto() {
        pickPhoto(PHOTO_CUST);
    }

    public void OnClickFrontPhoto() {
        pickPhoto(PHOTO_FRONT);
    }

    public void OnClickBackPhoto() {
        pickPhoto(PHOTO_BACK);
    }

    public void OnClickForm60Photo() {
        pickPhoto(PHOTO_FORM60);
    }

    /** Form 60 is asked for with any ID proof but a PAN card (the list's first entry). */
    public void OnClickSelectIDProof() {
        final String[] proofs = getResources().getStringArray(R.array.dmt_id_proofs);
        new AlertDialog.Builder(this).setTitle(R.string.dmt_select_id_proof).setItems(proofs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvInEditSelectIDProof.setText(proofs[which]);
                // Index 0 hides the Form 60 row and any other index shows it. Submit reads this
                // visibility to decide whether Form 60 is required.
                llForm60PhotoContainer.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
                if (which == 0) {
                    // Dropping the stored photo, its name and its preview means that a later
                    // switch to another proof asks for a fresh Form 60 photo instead of keeping
                    // the old one.
                    photos[PHOTO_FORM60] = null;
                    tvInEditForm60Photo.setText("");
                    ivForm60Photo.setImageDrawable(null);
                }
            }
        }).show();
    }

    /** The file's bytes as Base64 text, or null when it cannot be read. */
    public static String readFile(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1, so the whole file is copied into memory
            // whatever its size.
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) != -1; ) {
                out.write(chunk, 0, n);
            }
            in.close();
            // An empty stream gives null, the same as a failure, so callers treat it as
            // unreadable. NO_WRAP keeps the Base64 on one line with no line breaks.
            return out.size() > 0 ? Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The range check ignores results for other request codes and keeps requestCode a valid
        // index into photos, fields and images.
        if (resultCode != RESULT_OK || data == null || data.getData() == null || requestCode < PHOTO_AADHAAR_FRONT || requestCode > PHOTO_FORM60) {
            return;
        }
        // Both arrays start with null so that their indices match the request codes; for example,
        // PHOTO_CUST (3) maps to tvInEditCustPhoto and ivCustPhoto.
        TextInputEditText[] fields = {null, tvInEditAadharFrontPhoto, tvInEditAadharBackPhoto, tvInEditCustPhoto, tvInEditFrontPhoto, tvInEditBackPhoto, tvInEditForm60Photo};
        AppCompatImageView[] images = {null, ivAadhaarFrontPhoto, ivAadhaarBackPhoto, ivCustPhoto, ivFrontPhoto, ivBackPhoto, ivForm60Photo};
        String photo = readFile(this, data.getData());
        // The Base64 is decoded back only to test the bytes as an image. An unreadable file
        // becomes an empty array, and decodeByteArray turns that into a null bitmap.
        byte[] bytes = photo == null ? new byte[0] : Base64.decode(photo, Base64.NO_WRAP);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A file that is not an image shows an error and leaves the slot, preview and name from
        // any earlier pick untouched.
        if (bitmap == null) {
            alertMessages.showCustomMessage(getString(R.string.dmt_error_photo));
            return;
        }
        photos[requestCode] = photo;
        images[requestCode].setImageBitmap(bitmap);
        // isMissing checks this field text on submit, so the text is set only after the photo is
        // stored.
        fields[requestCode].setText(data.getData().getLastPathSegment());
    }

    /** Shows the field's error while it is empty; true when it is. */
    private boolean isMissing(TextInputLayout layout, TextInputEditText editText) {
        Utils.setErrorVisibility(layout, editText, getString(R.string.dmt_error_field, layout.getHint()));
        return Utils.isEmpty(editText.getText().toString());
    }

    public void OnClickSubmit() {
        String mobileNo = tvInEditMobileNo.getText().toString().trim();
        String aadharNo = tvInEditAadharCardNo.getText().toString().trim();
        // Form 60 is required exactly when its row is visible, that is, when a proof other than
        // the first was chosen.
        boolean form60 = llForm60PhotoContainer.getVisibility() == View.VISIBLE;
        // The non-short-circuit | calls every isMissing, so all empty fields show their errors at
        // once instead of one at a time. The Form 60 term uses &&, so that field is checked only
        // when it is required. The mobile number is not in this list; its length check below
        // covers it.
        if (isMissing(tvInLayName, tvInEditName) | isMissing(tvInLayAadharFrontPhoto, tvInEditAadharFrontPhoto)
                | isMissing(tvInLayAadharBackPhoto, tvInEditAadharBackPhoto) | isMissing(tvInLaySelectIDProof, tvInEditSelectIDProof)
                | isMissing(tvInLayProofNo, tvInEditProofNo) | isMissing(tvInLayCustPhoto, tvInEditCustPhoto)
                | isMissing(tvInLayFrontPhoto, tvInEditFrontPhoto) | isMissing(tvInLayBackPhoto, tvInEditBackPhoto)
                | (form60 && isMissing(tvInLayForm60Photo, tvInEditForm60Photo))) {
            return;
        }
        // Length checks run only once all the required fields are filled. An empty number gets
        // yb_error_mobileno1, while a non-empty one of the wrong length, such as "98765", gets
        // yb_error_mobileno2.
        if (mobileNo.length() != 10) {
            Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, getString(Utils.isNotEmpty(mobileNo) ? R.string.yb_error_mobileno2 : R.string.yb_error_mobileno1), true);
            return;
        }
        // The Aadhaar number must be exactly 12 characters after trimming.
        if (aadharNo.length() != 12) {
            Utils.setErrorVisibility(tvInLayAadharCardNo, tvInEditAadharCardNo, getString(R.string.dmt_error_aadhar), true);
            return;
        }
        // The proof type goes untrimmed, as the text picked from the list. When Form 60 is not
        // required, an empty string is sent in its place.
        apiManager.submitKYCManualDMT(Constant.KYC_MANUAL_DMT, tvInEditName.getText().toString().trim(), mobileNo, aadharNo,
                photos[PHOTO_AADHAAR_FRONT], photos[PHOTO_AADHAAR_BACK], tvInEditSelectIDProof.getText().toString(),
                tvInEditProofNo.getText().toString().trim(), photos[PHOTO_CUST], photos[PHOTO_FRONT], photos[PHOTO_BACK],
                form60 ? photos[PHOTO_FORM60] : "");
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int responseCode, String response) {
            if (apiCode == Constant.KYC_MANUAL_DMT) {
                submitResponseHandle(KYCManualDMTActivity.this, alertMessages, response);
            }
        }

        @Override
        public void onApiFinish(int apiCode, int responseCode, String response) {
        }

        @Override
        public void onApiFailure(int apiCode, int responseCode, String response) {
        }
    };

    /**
     * The answer to a DMT form: done (status 0) shows the server's message and its OK closes the
     * screen with RESULT_OK; anything else shows the message.
     */
    public static void submitResponseHandle(final BaseActivity activity, AlertMessages alertMessages, String response) {
        try {
            Debug.e("onSuccess DMT form resp:", "-" + response);
            // Only the first entry of Response is read. A missing list, an empty list or a null
            // field throws and lands in the catch below.
            DMTCommonResp.CommonResponse resp = new Gson().fromJson(response, DMTCommonResp.class).Response.get(0);
            // ResponseCode is compared with Constant.RESPONSE_CODE, ignoring case. A mismatch
            // shows the top-level ResponseMessage and never reads dmtResponseMsg.
            if (!resp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                alertMessages.showCustomMessage("" + resp.ResponseMessage);
            } else if (resp.dmtResponseMsg.response_status_id == 0) {
                alertMessages.showCustomSuccessMessage("" + resp.dmtResponseMsg.message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is set only when the user confirms the success dialog, so the
                        // calling screen sees RESULT_OK once this screen closes.
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    }
                });
            } else {
                alertMessages.showCustomMessage("" + resp.dmtResponseMsg.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Shows the exception's message, or the text null when there is none.
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }
}
