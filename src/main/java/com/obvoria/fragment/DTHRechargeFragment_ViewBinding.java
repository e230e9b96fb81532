/*
 * Binds the fragment's seven view fields from a source view and clears them again on unbind. The
 * constructor looks up each field by id with findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. unbind nulls every field and can succeed only once.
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

public class DTHRechargeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private DTHRechargeFragment target;

  @UiThread
  public DTHRechargeFragment_ViewBinding(DTHRechargeFragment target, View source) {
    this.target = target;

    target.tvInLayDTHNo = Utils.findRequiredViewAsType(source, R.id.tvInLayDTHNo, "field 'tvInLayDTHNo'", TextInputLayout.class);
    target.tvInEditDTHNo = Utils.findRequiredViewAsType(source, R.id.tvInEditDTHNo, "field 'tvInEditDTHNo'", TextInputEditText.class);
    target.tvInLayOperator = Utils.findRequiredViewAsType(source, R.id.tvInLayOperator, "field 'tvInLayOperator'", TextInputLayout.class);
    target.tvInEditOperator = Utils.findRequiredViewAsType(source, R.id.tvInEditOperator, "field 'tvInEditOperator'", TextInputEditText.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DTHRechargeFragment target = this.target;
    // A second call throws because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInLayDTHNo = null;
    target.tvInEditDTHNo = null;
    target.tvInLayOperator = null;
    target.tvInEditOperator = null;
    target.tvInLayAmount = null;
    target.tvInEditAmount = null;
    target.btnRecharge = null;
  }
}
