/*
 * Binds YBDashboardActivity's view fields to views found under a root view and wires four
 * handlers: back, eKYC, beneficiary item click and the add button. It implements ButterKnife's
 * Unbinder. The constructor fills the fields and sets the listeners. unbind nulls the same fields,
 * removes the listeners and then refuses a second call. Each lookup goes through ButterKnife's
 * required-view helpers, which throw when an id is missing or the view has the wrong type.
 */
package com.obvoria.yesbank;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvoria.R;
import com.obvoria.view.NonScrollListView;

public class YBDashboardActivity_ViewBinding implements Unbinder {
  private YBDashboardActivity target;

  private View viewBackBtnView;

  private View relEKYCView;

  private View lvBeneficiaryView;

  private View fabAddView;

  @UiThread
  public YBDashboardActivity_ViewBinding(YBDashboardActivity target) {
    // With one argument, the window's decor view is used as the root, so this only works after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YBDashboardActivity_ViewBinding(final YBDashboardActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvToolbarName = Utils.findRequiredViewAsType(source, R.id.tvToolbarName, "field 'tvToolbarName'", TextView.class);
    target.viewToolbarVisible = Utils.findRequiredView(source, R.id.viewToolbarVisible, "field 'viewToolbarVisible'");
    // The description string is used in the exception message if the id is not found. The view is
    // also kept in viewBackBtnView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.viewBackBtn, "field 'viewBackBtn' and method 'OnClickProceed'");
    target.viewBackBtn = view;
    viewBackBtnView = view;
    // ButterKnife's debouncing listener drops a second click that comes before the first has been
    // handled, so a quick double tap calls OnClickProceed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProceed();
      }
    });
    view = Utils.findRequiredView(source, R.id.relEKYC, "field 'relEKYC' and method 'OnClickEKYC'");
    // castView throws instead of returning null when the found view is not a RelativeLayout.
    target.relEKYC = Utils.castView(view, R.id.relEKYC, "field 'relEKYC'", RelativeLayout.class);
    relEKYCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEKYC();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", TextView.class);
    target.tvKYCStatus = Utils.findRequiredViewAsType(source, R.id.tvKYCStatus, "field 'tvKYCStatus'", TextView.class);
    target.tvTransLimit = Utils.findRequiredViewAsType(source, R.id.tvTransLimit, "field 'tvTransLimit'", TextView.class);
    target.tvMonthlyLimit = Utils.findRequiredViewAsType(source, R.id.tvMonthlyLimit, "field 'tvMonthlyLimit'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lvBeneficiary, "field 'lvBeneficiary' and method 'onItemClickBeneficiary'");
    target.lvBeneficiary = Utils.castView(view, R.id.lvBeneficiary, "field 'lvBeneficiary'", NonScrollListView.class);
    lvBeneficiaryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClickBeneficiary(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAdd, "field 'fabAdd' and method 'OnClickFabAddBeneficiary'");
    target.fabAdd = Utils.castView(view, R.id.fabAdd, "field 'fabAdd'", FloatingActionButton.class);
    fabAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFabAddBeneficiary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YBDashboardActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call is caught at the check above.
    this.target = null;

    target.scrollView = null;
    target.tvToolbarName = null;
    target.viewToolbarVisible = null;
    target.viewBackBtn = null;
    target.relEKYC = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvMobileNo = null;
    target.tvKYCStatus = null;
    target.tvTransLimit = null;
    target.tvMonthlyLimit = null;
    target.etSearch = null;
    target.lvBeneficiary = null;
    target.fabAdd = null;

    // Removing the listeners means the views can no longer call back into the activity after
    // unbinding.
    viewBackBtnView.setOnClickListener(null);
    viewBackBtnView = null;
    relEKYCView.setOnClickListener(null);
    relEKYCView = null;
    ((AdapterView<?>) lvBeneficiaryView).setOnItemClickListener(null);
    lvBeneficiaryView = null;
    fabAddView.setOnClickListener(null);
    fabAddView = null;
  }
}
