/*
 * Looks up the login screen's scroll view, new-user container and login text view in a root view
 * and stores them in the activity's fields. Clicks on the container and the login text go to the
 * activity's registration and proceed handlers through debouncing listeners. Those two views are
 * also kept here so that unbind can detach their listeners. unbind reverses all of this and may
 * run only once per binding.
 */
package com.obvoria.yesbank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

public class YBLoginActivity_ViewBinding implements Unbinder {
  private YBLoginActivity target;

  private View newUserContainerClickView;

  private View tvLoginClickView;

  @UiThread
  public YBLoginActivity_ViewBinding(YBLoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YBLoginActivity_ViewBinding(final YBLoginActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.llNewUserContainer, "field 'llNewUserContainer' and method 'OnClickRegistrationPage'");
    target.llNewUserContainer = Utils.castView(view, R.id.llNewUserContainer, "field 'llNewUserContainer'", LinearLayout.class);
    newUserContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRegistrationPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'OnClickProceed'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    tvLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProceed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YBLoginActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.llNewUserContainer = null;
    target.tvLogin = null;

    // The listeners are removed through the views stored here, because the activity's own fields
    // were nulled just above.
    newUserContainerClickView.setOnClickListener(null);
    newUserContainerClickView = null;
    tvLoginClickView.setOnClickListener(null);
    tvLoginClickView = null;
  }
}
