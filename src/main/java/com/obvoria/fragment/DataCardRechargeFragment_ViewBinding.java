/*
 * Binds seven views of DataCardRechargeFragment's layout to its public fields by resource id, and
 * unbind sets those fields back to null.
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

public class DataCardRechargeFragment_ViewBinding implements Unbinder {
  private DataCardRechargeFragment target;

  @UiThread
  public DataCardRechargeFragment_ViewBinding(DataCardRechargeFragment target, View source) {
    this.target = target;

    target.tvInLayDataCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayDataCardNo, "field 'tvInLayDataCardNo'", TextInputLayout.class);
    target.tvInEditDataCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditDataCardNo, "field 'tvInEditDataCardNo'", TextInputEditText.class);
    target.tvInLayOperator = Utils.findRequiredViewAsType(source, R.id.tvInLayOperator, "field 'tvInLayOperator'", TextInputLayout.class);
    target.tvInEditOperator = Utils.findRequiredViewAsType(source, R.id.tvInEditOperator, "field 'tvInEditOperator'", TextInputEditText.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCardRechargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInLayDataCardNo = null;
    target.tvInEditDataCardNo = null;
    target.tvInLayOperator = null;
    target.tvInEditOperator = null;
    target.tvInLayAmount = null;
    target.tvInEditAmount = null;
    target.btnRecharge = null;
  }
}
