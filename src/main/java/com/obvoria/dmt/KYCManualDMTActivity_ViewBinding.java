/*
 * Connects each view of the manual KYC screen to its field in KYCManualDMTActivity and routes
 * clicks on eight of those views to the activity's OnClick methods. The constructor looks up every
 * view by id under a root view, checks its type and writes it into the target. For the seven photo
 * and ID-proof edit fields and the submit button, it also keeps the view in its own field and
 * attaches a debouncing listener that calls the matching target method. unbind clears the target's
 * fields and then detaches those eight listeners, and it can run only once per binding.
 */
package com.obvoria.dmt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class KYCManualDMTActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity from construction until unbind; null means the bindings have
     * already been cleared.
     */
    private KYCManualDMTActivity target;

    /**
     * Clickable views are kept here, apart from the target's typed fields, so unbind can remove
     * their listeners after those fields are nulled.
     */
    private View tvInEditAadharFrontPhotoView;
    private View tvInEditAadharBackPhotoView;
    private View tvInEditSelectIDProofView;
    private View tvInEditCustPhotoView;
    private View tvInEditFrontPhotoView;
    private View tvInEditBackPhotoView;
    private View tvInEditForm60PhotoView;
    private View btnSubmitView;

    @UiThread
    public KYCManualDMTActivity_ViewBinding(KYCManualDMTActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KYCManualDMTActivity_ViewBinding(final KYCManualDMTActivity target, View source) {
        // The target parameter is final because each anonymous click listener below captures it.
        this.target = target;

        // Scratch reference reused for each view that needs both a typed field and a click
        // listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has the wrong type; the quoted text names the field in that error.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.lblStep1 = Utils.findRequiredViewAsType(source, R.id.lblStep1, "field 'lblStep1'", AppCompatTextView.class);
        target.tvInLayName = Utils.findRequiredViewAsType(source, R.id.tvInLayName, "field 'tvInLayName'", TextInputLayout.class);
        target.tvInEditName = Utils.findRequiredViewAsType(source, R.id.tvInEditName, "field 'tvInEditName'", TextInputEditText.class);
        target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
        target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
        target.tvInLayAadharCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNo, "field 'tvInLayAadharCardNo'", TextInputLayout.class);
        target.tvInEditAadharCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNo, "field 'tvInEditAadharCardNo'", TextInputEditText.class);
        target.tvInLayAadharFrontPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharFrontPhoto, "field 'tvInLayAadharFrontPhoto'", TextInputLayout.class);
        // Looks up the untyped view first, because the same object is cast for the field, saved
        // for unbind and given the listener; the message names both field and method so a missing
        // id points at both.
        view = Utils.findRequiredView(source, R.id.tvInEditAadharFrontPhoto, "field 'tvInEditAadharFrontPhoto' and method 'OnClickAadhaarFrontPhoto'");
        target.tvInEditAadharFrontPhoto = Utils.castView(view, R.id.tvInEditAadharFrontPhoto, "field 'tvInEditAadharFrontPhoto'", TextInputEditText.class);
        // Saved so unbind can detach this listener later.
        tvInEditAadharFrontPhotoView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so one tap opens
        // one photo picker rather than several.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Forwards without the clicked view; the target method takes no arguments.
                target.OnClickAadhaarFrontPhoto();
            }
        });
        // The preview image is bound as a plain field with no listener; only the edit field above
        // reacts to taps.
        target.ivAadhaarFrontPhoto = Utils.findRequiredViewAsType(source, R.id.ivAadhaarFrontPhoto, "field 'ivAadhaarFrontPhoto'", AppCompatImageView.class);
        target.tvInLayAadharBackPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharBackPhoto, "field 'tvInLayAadharBackPhoto'", TextInputLayout.class);
        // Same pattern as the front photo: typed field, saved view and debounced listener for the
        // back photo.
        view = Utils.findRequiredView(source, R.id.tvInEditAadharBackPhoto, "field 'tvInEditAadharBackPhoto' and method 'OnClickAadhaarBackPhoto'");
        target.tvInEditAadharBackPhoto = Utils.castView(view, R.id.tvInEditAadharBackPhoto, "field 'tvInEditAadharBackPhoto'", TextInputEditText.class);
        tvInEditAadharBackPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickAadhaarBackPhoto();
            }
        });
        target.ivAadhaarBackPhoto = Utils.findRequiredViewAsType(source, R.id.ivAadhaarBackPhoto, "field 'ivAadhaarBackPhoto'", AppCompatImageView.class);
        target.tvInLaySelectIDProof = Utils.findRequiredViewAsType(source, R.id.tvInLaySelectIDProof, "field 'tvInLaySelectIDProof'", TextInputLayout.class);
        // The ID-proof selector is an edit field that acts as a button, and tapping it calls
        // OnClickSelectIDProof.
        view = Utils.findRequiredView(source, R.id.tvInEditSelectIDProof, "field 'tvInEditSelectIDProof' and method 'OnClickSelectIDProof'");
        target.tvInEditSelectIDProof = Utils.castView(view, R.id.tvInEditSelectIDProof, "field 'tvInEditSelectIDProof'", TextInputEditText.class);
        tvInEditSelectIDProofView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSelectIDProof();
            }
        });
        target.tvInLayProofNo = Utils.findRequiredViewAsType(source, R.id.tvInLayProofNo, "field 'tvInLayProofNo'", TextInputLayout.class);
        // The proof number field gets no listener and is read only through the target field.
        target.tvInEditProofNo = Utils.findRequiredViewAsType(source, R.id.tvInEditProofNo, "field 'tvInEditProofNo'", TextInputEditText.class);
        target.tvInLayCustPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayCustPhoto, "field 'tvInLayCustPhoto'", TextInputLayout.class);
        // Customer photo field, wired like the Aadhaar photo fields.
        view = Utils.findRequiredView(source, R.id.tvInEditCustPhoto, "field 'tvInEditCustPhoto' and method 'OnClickCustPhoto'");
        target.tvInEditCustPhoto = Utils.castView(view, R.id.tvInEditCustPhoto, "field 'tvInEditCustPhoto'", TextInputEditText.class);
        tvInEditCustPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickCustPhoto();
            }
        });
        target.ivCustPhoto = Utils.findRequiredViewAsType(source, R.id.ivCustPhoto, "field 'ivCustPhoto'", AppCompatImageView.class);
        target.tvInLayFrontPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayFrontPhoto, "field 'tvInLayFrontPhoto'", TextInputLayout.class);
        // Front photo of the chosen ID proof, wired with the same three steps.
        view = Utils.findRequiredView(source, R.id.tvInEditFrontPhoto, "field 'tvInEditFrontPhoto' and method 'OnClickFrontPhoto'");
        target.tvInEditFrontPhoto = Utils.castView(view, R.id.tvInEditFrontPhoto, "field 'tvInEditFrontPhoto'", TextInputEditText.class);
        tvInEditFrontPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickFrontPhoto();
            }
        });
        target.ivFrontPhoto = Utils.findRequiredViewAsType(source, R.id.ivFrontPhoto, "field 'ivFrontPhoto'", AppCompatImageView.class);
        target.tvInLayBackPhoto = Utils.findRequiredViewAsType(source, R.id.tvInLayBackPhoto, "field 'tvInLayBackPhoto'", TextInputLayout.class);
        // Back photo of the chosen ID proof, wired with the same three steps.
        view = Utils.findRequiredView(source, R.id.tvInEditBackPhoto, "field 'tvInEditBackPhoto' and method 'OnClickBackPhoto'");
        target.tvInEditBackPhoto = Utils.castView(view, R.id.tvInEditBackPhoto, "field 'tvInEditBackPhoto'", TextInputEditText.class);
        tvInEditBackPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickBackPhoto();
            }
        });
        target.ivBackPhoto = Utils.findRequiredViewAsType(source, R.id.ivBackPhoto, "field 'ivBackPhoto'", AppCompatImageView.class);
        // The Form 60 container is bound so the activity can reach it as a whole; it has no click
        // handler here.
        target.llForm60PhotoContainer = Utils.findRequiredViewAsType(source, R.id.llForm60PhotoContainer, "field 'llForm60PhotoContainer'", LinearLayout.class);
        target.tvInLayForm60Photo = Utils.findRequiredViewAsType(source, R.id.tvInLayForm60Photo, "field 'tvInLayForm60Photo'", TextInputLayout.class);
        // Form 60 photo field, the last of the seven edit fields that forward taps to the target.
        view = Utils.findRequiredView(source, R.id.tvInEditForm60Photo, "field 'tvInEditForm60Photo' and method 'OnClickForm60Photo'");
        target.tvInEditForm60Photo = Utils.castView(view, R.id.tvInEditForm60Photo, "field 'tvInEditForm60Photo'", TextInputEditText.class);
        tvInEditForm60PhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickForm60Photo();
            }
        });
        target.ivForm60Photo = Utils.findRequiredViewAsType(source, R.id.ivForm60Photo, "field 'ivForm60Photo'", AppCompatImageView.class);
        // The submit button is looked up as a View, then cast to AppCompatButton for the field,
        // and its listener calls OnClickSubmit.
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the field into a local so it can be checked and then cleared before the target's
        // fields are reset.
        KYCManualDMTActivity target = this.target;
        if (target == null) {
            // A second call to unbind fails here instead of touching views that were already
            // released.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this first marks the binding as spent, even if a later step throws.
        this.target = null;

        // Nulls every field the constructor set, so the activity no longer holds these views after
        // unbinding.
        target.scrollView = null;
        target.mToolbar = null;
        target.lblStep1 = null;
        target.tvInLayName = null;
        target.tvInEditName = null;
        target.tvInLayMobileNo = null;
        target.tvInEditMobileNo = null;
        target.tvInLayAadharCardNo = null;
        target.tvInEditAadharCardNo = null;
        target.tvInLayAadharFrontPhoto = null;
        target.tvInEditAadharFrontPhoto = null;
        target.ivAadhaarFrontPhoto = null;
        target.tvInLayAadharBackPhoto = null;
        target.tvInEditAadharBackPhoto = null;
        target.ivAadhaarBackPhoto = null;
        target.tvInLaySelectIDProof = null;
        target.tvInEditSelectIDProof = null;
        target.tvInLayProofNo = null;
        target.tvInEditProofNo = null;
        target.tvInLayCustPhoto = null;
        target.tvInEditCustPhoto = null;
        target.ivCustPhoto = null;
        target.tvInLayFrontPhoto = null;
        target.tvInEditFrontPhoto = null;
        target.ivFrontPhoto = null;
        target.tvInLayBackPhoto = null;
        target.tvInEditBackPhoto = null;
        target.ivBackPhoto = null;
        target.llForm60PhotoContainer = null;
        target.tvInLayForm60Photo = null;
        target.tvInEditForm60Photo = null;
        target.ivForm60Photo = null;
        target.btnSubmit = null;

        // Removing each listener drops the anonymous object that captures the activity; the saved
        // reference is then cleared as well.
        tvInEditAadharFrontPhotoView.setOnClickListener(null);
        tvInEditAadharFrontPhotoView = null;
        tvInEditAadharBackPhotoView.setOnClickListener(null);
        tvInEditAadharBackPhotoView = null;
        tvInEditSelectIDProofView.setOnClickListener(null);
        tvInEditSelectIDProofView = null;
        tvInEditCustPhotoView.setOnClickListener(null);
        tvInEditCustPhotoView = null;
        tvInEditFrontPhotoView.setOnClickListener(null);
        tvInEditFrontPhotoView = null;
        tvInEditBackPhotoView.setOnClickListener(null);
        tvInEditBackPhotoView = null;
        tvInEditForm60PhotoView.setOnClickListener(null);
        tvInEditForm60PhotoView = null;
        // The submit button is the last of the eight saved views to be detached.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
