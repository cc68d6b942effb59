/*
 * Binds LoginActivity's layout views to the activity's fields and sends clicks on the SMS code
 * text, the password visibility icon and the login button to the activity's one onClick method.
 * The constructor looks up each view by id under the source view and fails at once if one is
 * missing. unbind later clears the same fields and detaches the three listeners, so it must run
 * once, after construction, and never again.
 */
package com.renralio.voibookassistant.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voibookassistant.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * Kept so unbind can remove this view's listener; the same view is also stored in the activity's
   * tvGetSmsCode.
   */
  private View getSmsCodeView;

  private View passwordVisibleView;

  private View loginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the field description, if the id is absent from the
    // layout or the view has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_login_way, "field 'tabLayout'", TabLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone_num, "field 'etPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_input_sms_code, "field 'etSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_login_sms_code, "field 'tvGetSmsCode' and method 'onClick'");
    target.tvGetSmsCode = Utils.castView(view, R.id.tv_get_login_sms_code, "field 'tvGetSmsCode'", TextView.class);
    getSmsCodeView = view;
    // All three clickable views share target.onClick, which must tell them apart by view id; the
    // debouncing listener drops extra clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_input_account, "field 'etAccount'", EditText.class);
    target.cbRemember = Utils.findRequiredViewAsType(source, R.id.checkbox_remember_account, "field 'cbRemember'", CheckBox.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_input_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_password_visible, "field 'ivPswVisible' and method 'onClick'");
    target.ivPswVisible = Utils.castView(view, R.id.iv_password_visible, "field 'ivPswVisible'", ImageView.class);
    passwordVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_login_agree, "field 'checkBox'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_login_agreement_txt, "field 'tvAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.etPhone = null;
    target.etSmsCode = null;
    target.tvGetSmsCode = null;
    target.etAccount = null;
    target.cbRemember = null;
    target.etPassword = null;
    target.ivPswVisible = null;
    target.btnLogin = null;
    target.checkBox = null;
    target.tvAgreement = null;

    // The listeners are removed so the views no longer reference the activity through them.
    getSmsCodeView.setOnClickListener(null);
    getSmsCodeView = null;
    passwordVisibleView.setOnClickListener(null);
    passwordVisibleView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
