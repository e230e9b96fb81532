/*
 * Fills the fragment's seven bound view fields by finding each id under the given root view and
 * checking its type, and unbind sets them back to null. Each lookup fails with an exception if the
 * view is missing or of a different type.
 */
package com.obvoria.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class SpecialRechargeFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs. Its null value is what marks the bindings as cleared.
   */
  private SpecialRechargeFragment target;

  @UiThread
  public SpecialRechargeFragment_ViewBinding(SpecialRechargeFragment target, View source) {
    this.target = target;

    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayOperator = Utils.findRequiredViewAsType(source, R.id.tvInLayOperator, "field 'tvInLayOperator'", TextInputLayout.class);
    target.tvInEditOperator = Utils.findRequiredViewAsType(source, R.id.tvInEditOperator, "field 'tvInEditOperator'", TextInputEditText.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialRechargeFragment target = this.target;
    // unbind works once: the target is cleared before the fields, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayOperator = null;
    target.tvInEditOperator = null;
    target.tvInLayAmount = null;
    target.tvInEditAmount = null;
    target.btnRecharge = null;
  }
}
