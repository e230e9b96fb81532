/*
 * Binds the fourteen view fields of MobileRechargeFragment to views found by id in a source view,
 * and unbind sets all fourteen back to null. The fields cover a scroll container, a header, four
 * text input layouts each paired with its edit field (mobile number, operator, circle, amount),
 * the recharge button, and a segmented group with two radio buttons. The fragment must expose
 * these as non-private fields of the listed types, since the binding assigns them directly.
 */
package com.obvoria.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MobileRechargeFragment_ViewBinding implements Unbinder {
  private MobileRechargeFragment target;

  @UiThread
  public MobileRechargeFragment_ViewBinding(MobileRechargeFragment target, View source) {
    this.target = target;

    // Each call throws if its id is missing from source or the view is not of the given class, so
    // the layout must contain all fourteen ids before any field is used.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tvHeaderTxt, "field 'tvHeaderTxt'", AppCompatTextView.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayOperator = Utils.findRequiredViewAsType(source, R.id.tvInLayOperator, "field 'tvInLayOperator'", TextInputLayout.class);
    target.tvInEditOperator = Utils.findRequiredViewAsType(source, R.id.tvInEditOperator, "field 'tvInEditOperator'", TextInputEditText.class);
    target.tvInLayCircle = Utils.findRequiredViewAsType(source, R.id.tvInLayCircle, "field 'tvInLayCircle'", TextInputLayout.class);
    target.tvInEditCircle = Utils.findRequiredViewAsType(source, R.id.tvInEditCircle, "field 'tvInEditCircle'", TextInputEditText.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", AppCompatButton.class);
    // The segmented group and its two radio buttons are looked up separately by their own ids, so
    // each must be present in the layout under the expected type.
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
    target.rbtnPrepaid = Utils.findRequiredViewAsType(source, R.id.rbtnPrepaid, "field 'rbtnPrepaid'", RadioButton.class);
    target.rbtnPostpaid = Utils.findRequiredViewAsType(source, R.id.rbtnPostpaid, "field 'rbtnPostpaid'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileRechargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order; a field added to one
    // list must be added to the other.
    target.scrollView = null;
    target.tvHeaderTxt = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayOperator = null;
    target.tvInEditOperator = null;
    target.tvInLayCircle = null;
    target.tvInEditCircle = null;
    target.tvInLayAmount = null;
    target.tvInEditAmount = null;
    target.btnRecharge = null;
    target.segmentGroup = null;
    target.rbtnPrepaid = null;
    target.rbtnPostpaid = null;
  }
}
