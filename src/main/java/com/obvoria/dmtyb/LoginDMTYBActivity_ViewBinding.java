/*
 * Connects LoginDMTYBActivity's view fields and click handlers to the views in a layout. The
 * constructor looks up each required view by id, stores it in the activity's field, and gives the
 * two clickable views a debouncing listener that calls the matching handler method. Those two
 * views are kept so unbind can take their listeners off again. unbind clears the target and every
 * bound field, and a second call throws.
 */
package com.obvoria.dmtyb;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class LoginDMTYBActivity_ViewBinding implements Unbinder {
  private LoginDMTYBActivity target;

  private View llNewUserView;
  private View btnLoginView;

  @UiThread
  public LoginDMTYBActivity_ViewBinding(LoginDMTYBActivity target) {
    // Searches the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDMTYBActivity_ViewBinding(final LoginDMTYBActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with this description text when the id is absent or the view has
    // another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The view is found once and then cast, so the same instance gets the field and the listener
    // and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.llNewUser, "field 'llNewUser' and method 'OnClickNewUserRegistrationPage'");
    target.llNewUser = Utils.castView(view, R.id.llNewUser, "field 'llNewUser'", LinearLayout.class);
    llNewUserView = view;
    // Clicks reach doClick and then the activity's handler, including clicks made with
    // performClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickNewUserRegistrationPage();
      }
    });
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'OnClickProceed'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", AppCompatButton.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickProceed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDMTYBActivity target = this.target;
    // The target is cleared just below, so a second call fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.scrollView = null;
    target.llNewUser = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.btnLogin = null;

    // Removing the listeners drops their references to the activity held by the views.
    llNewUserView.setOnClickListener(null);
    llNewUserView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
