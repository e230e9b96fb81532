/*
 * Copies each view from the activity's layout into the matching field of the target activity, and
 * on unbind clears the activity reference and every one of those view fields. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any root view it
 * is given, so both run the same lookups. Each lookup is required: a missing ID or a view of
 * another class makes it throw instead of leaving the field null.
 */
package com.obvoria.aadharpay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class AadharPayTransHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields. It becomes null after the first unbind, which is how
   * a second call is detected.
   */
  private AadharPayTransHistoryActivity target;

  @UiThread
  public AadharPayTransHistoryActivity_ViewBinding(AadharPayTransHistoryActivity target) {
    // The activity must already have its content view set, because the lookups run inside the
    // delegated constructor and need the views present in the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AadharPayTransHistoryActivity_ViewBinding(AadharPayTransHistoryActivity target,
      View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the ID is absent or the view has
    // another class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
    target.rbtnTransId = Utils.findRequiredViewAsType(source, R.id.rbtnTransId, "field 'rbtnTransId'", RadioButton.class);
    target.rbtnMobileNo = Utils.findRequiredViewAsType(source, R.id.rbtnMobileNo, "field 'rbtnMobileNo'", RadioButton.class);
    target.rbtnDate = Utils.findRequiredViewAsType(source, R.id.rbtnDate, "field 'rbtnDate'", RadioButton.class);
    target.llTransIdContainer = Utils.findRequiredViewAsType(source, R.id.llTransIdContainer, "field 'llTransIdContainer'", LinearLayout.class);
    target.tvInLayTransID = Utils.findRequiredViewAsType(source, R.id.tvInLayTransID, "field 'tvInLayTransID'", TextInputLayout.class);
    target.tvInEditTransID = Utils.findRequiredViewAsType(source, R.id.tvInEditTransID, "field 'tvInEditTransID'", TextInputEditText.class);
    target.llMobileNoContainer = Utils.findRequiredViewAsType(source, R.id.llMobileNoContainer, "field 'llMobileNoContainer'", LinearLayout.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.llDateContainer = Utils.findRequiredViewAsType(source, R.id.llDateContainer, "field 'llDateContainer'", LinearLayout.class);
    target.tvInLayFromDate = Utils.findRequiredViewAsType(source, R.id.tvInLayFromDate, "field 'tvInLayFromDate'", TextInputLayout.class);
    target.tvInEditFromDate = Utils.findRequiredViewAsType(source, R.id.tvInEditFromDate, "field 'tvInEditFromDate'", TextInputEditText.class);
    target.tvInLayToDate = Utils.findRequiredViewAsType(source, R.id.tvInLayToDate, "field 'tvInLayToDate'", TextInputLayout.class);
    target.tvInEditToDate = Utils.findRequiredViewAsType(source, R.id.tvInEditToDate, "field 'tvInEditToDate'", TextInputEditText.class);
    target.tvErrDate = Utils.findRequiredViewAsType(source, R.id.tvErrDate, "field 'tvErrDate'", AppCompatTextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    // A new bound field needs a lookup here and a matching null assignment in unbind, or the
    // activity keeps that view after unbinding.
    target.lvTransHistory = Utils.findRequiredViewAsType(source, R.id.lvTransHistory, "field 'lvTransHistory'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    AadharPayTransHistoryActivity target = this.target;
    // Only a second call reaches this, because the first call set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no reference to any bound view, so each field
    // must be bound again before it is used.
    target.mToolbar = null;
    target.segmentGroup = null;
    target.rbtnTransId = null;
    target.rbtnMobileNo = null;
    target.rbtnDate = null;
    target.llTransIdContainer = null;
    target.tvInLayTransID = null;
    target.tvInEditTransID = null;
    target.llMobileNoContainer = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.llDateContainer = null;
    target.tvInLayFromDate = null;
    target.tvInEditFromDate = null;
    target.tvInLayToDate = null;
    target.tvInEditToDate = null;
    target.tvErrDate = null;
    target.ivSearch = null;
    target.lvTransHistory = null;
  }
}
