/*
 * Login screen that offers account/password login and phone/SMS-code login on two tabs, and hands
 * requests to LoginPresenter, which is given this activity as its LoginView. initView wires the
 * tabs, checkboxes, agreement text and text watchers, restores saved credentials from shared
 * preferences, asks the presenter for base info, and shows the privacy dialog until it has been
 * agreed. Each text change, tab selection and agreement toggle reruns textChangeView, which
 * recolors the login button. Tab position 1 means phone login.
 */
package com.renralio.voibookassistant.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.VoiApplication;
import com.renralio.voibookassistant.base.BaseMvpActivity;
import com.renralio.voibookassistant.dialog.ShowPrivacyDialog;
import com.renralio.voibookassistant.main.MainActivity;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.clickspan.MyClickableSpan;

public class LoginActivity extends BaseMvpActivity implements View.OnClickListener, LoginView {

    @BindView(R.id.tab_login_way)
    TabLayout tabLayout;
    @BindView(R.id.tv_get_login_sms_code)
    TextView tvGetSmsCode;
    @BindView(R.id.et_input_phone_num)
    EditText etPhone;
    @BindView(R.id.et_input_sms_code)
    EditText etSmsCode;
    @BindView(R.id.et_input_account)
    EditText etAccount;
    @BindView(R.id.et_input_password)
    EditText etPassword;
    @BindView(R.id.iv_password_visible)
    ImageView ivPswVisible;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.checkbox_login_agree)
    CheckBox checkBox;
    @BindView(R.id.tv_login_agreement_txt)
    TextView tvAgreement;
    @BindView(R.id.checkbox_remember_account)
    CheckBox cbRemember;

    /**
     * True while the password is shown as plain text; passwordVisible flips it after switching the
     * icon and transformation.
     */
    private boolean isSeePsw = false;
    private LoginPresenter mPresenter;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarLight();
        // The presenter is created first so that getBaseInfo below and later button clicks find
        // mPresenter set.
        setBasePresenter(mPresenter = new LoginPresenter(this));
        setTabLayoutStyle();
        initCheckBoxEvent();
        initAgreement();
        // The watchers are attached before the saved text is restored, so that setText below also
        // updates the button color.
        setEditTextEvent(etPhone);
        setEditTextEvent(etSmsCode);
        setEditTextEvent(etAccount);
        setEditTextEvent(etPassword);

        boolean isRemember = SharedPreferencesUtils.getCommonBoolean("isRememberAccount");
        cbRemember.setChecked(isRemember);
        // The account is restored whether or not remember is checked; only the password depends on
        // it.
        etAccount.setText(SharedPreferencesUtils.getCommonString("account"));
        if (isRemember) {
            etPassword.setText(SharedPreferencesUtils.getCommonString("password"));
        }

        mPresenter.getBaseInfo();

        // Until the dialog's agree button stores isAgreePrivacy, the dialog appears on every
        // launch, and back or disagree closes this screen.
        if (!SharedPreferencesUtils.getCommonBoolean("isAgreePrivacy")) {
            final ShowPrivacyDialog showDialog = new ShowPrivacyDialog(LoginActivity.this);
            showDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { //监听返回键，按下时关闭对话框并退出页面

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Repeat count 0 reacts to the first key event of a press only, so holding
                    // back does not repeat the dismiss and finish.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                        finish();
                        return true;
                    }
                    return false;
                }
            });
            showDialog.setOnDisagreeClick(new ShowPrivacyDialog.OnButtonClick() {
                @Override
                public void onDisClick() {
                    showDialog.dismiss();
                    finish();
                }

                @Override
                public void onAgreeClick() {

                }
            });
            showDialog.show();
        }
    }

    private void setTabLayoutStyle() {
        // Index 0 is account login and index 1 phone login, which isLoginByPhone relies on.
        String[] loginWay = new String[]{getResString(R.string.login_by_account), getResString(R.string.login_by_phone_num)};
        for (int i = 0; i < loginWay.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab_layout_login, null);
            TextView tv = view.findViewById(R.id.tv_tab_item_login);
            tv.setText(loginWay[i]);

            // The selection listener is attached only after the tabs are added, so the first tab's
            // selected style is applied here by hand.
            if (i == 0) {
                tabTextViewSelected(tv, true);
            }

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }

        // Tab 0 is selected at this point, so the account fields are shown at start.
        showLoginWaysView(isLoginByPhone());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tv_tab_item_login);
                tabTextViewSelected(tv, true);

                showLoginWaysView(isLoginByPhone());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tv_tab_item_login);
                tabTextViewSelected(tv, false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //延迟选中第一个标签
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // tabLayout may be null by then if the bound views were cleared. If the user moved
                // to phone login within the 500 ms this moves back to account login; if tab 0 is
                // still selected only onTabReselected fires, which does nothing.
                if (tabLayout != null) {
                    tabLayout.getTabAt(0).select();
                }
            }
        }, 500);
    }

    /**
     * Selected tab text is dark at 20sp, unselected text gray at 14sp.
     */
    private void tabTextViewSelected(TextView tv, boolean isSelected) {
        tv.setTextColor(getResColor(isSelected ? R.color.black_333333 : R.color.gray_999999));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? 20.0f : 14.0f);
    }

    /**
     * 选中不同登录方式时对应布局状态
     */
    private void showLoginWaysView(boolean isVisible) {
        // true (phone login) shows the phone, SMS code and get-code views and hides account,
        // password, remember and the eye icon; false does the opposite.
        etPhone.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        etSmsCode.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tvGetSmsCode.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        etAccount.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        etPassword.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        cbRemember.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        ivPswVisible.setVisibility(isVisible ? View.GONE : View.VISIBLE);

        // The required input lengths differ per login way, so the button color is checked again.
        textChangeView();
    }

    private void initCheckBoxEvent() {
        cbRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved as soon as it toggles; initView's setChecked also fires this once when the
                // restored value is true.
                SharedPreferencesUtils.setCommonBoolean("isRememberAccount",isChecked);
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored under isAgree, separate from isAgreePrivacy written by the privacy
                // dialog, and VoiApplication.initUm runs each time the box becomes checked.
                SharedPreferencesUtils.setCommonBoolean("isAgree", isChecked);
                if (isChecked) {
                    VoiApplication.initUm(mActivity);
                }
                textChangeView();
            }
        });
    }

    private void setEditTextEvent(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the text after the edit matters, so the other two callbacks stay empty.
                textChangeView();
            }
        });
    }

    private void textChangeView() {
        if (isLoginByPhone()) {
            // Phone login turns blue only with an 11-character phone, a 6-character code and the
            // agreement checked; e.g. a 10-digit phone stays gray. Only the background changes,
            // and clicks still reach login().
            if (etPhone.getText().toString().length() == 11 &&
                    etSmsCode.getText().toString().length() == 6 && checkBox.isChecked()) {
                btnLogin.setBackgroundResource(R.drawable.bg_button_blue_corner_8dp);
            } else {
                btnLogin.setBackgroundResource(R.drawable.bg_button_gray_corner_8dp);
            }
        } else {
            // Account login needs more than 3 account and more than 5 password characters plus the
            // agreement; e.g. 4 and 6 turn blue, 3 and 6 stay gray.
            if (etAccount.getText().toString().length() > 3 &&
                    etPassword.getText().toString().length() > 5 && checkBox.isChecked()) {
                btnLogin.setBackgroundResource(R.drawable.bg_button_blue_corner_8dp);
            } else {
                btnLogin.setBackgroundResource(R.drawable.bg_button_gray_corner_8dp);
            }
        }
    }

    private void initAgreement() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.read_and_agree));
        String userAgreement = getString(R.string.user_agreement);
        spannableStringBuilder.append(userAgreement);
        // The span runs from where the agreement text starts to the current end, i.e. just the
        // appended text; e.g. a 6-character lead-in and a 4-character agreement give the span 6 to
        // 10. indexOf takes the first match, so the agreement string must not also occur in the
        // lead-in.
        spannableStringBuilder.setSpan(getClickSpan(true),
                spannableStringBuilder.toString().indexOf(userAgreement), spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(getString(R.string.and));
        String privacyPolicy = getString(R.string.privacy_policy);
        spannableStringBuilder.append(privacyPolicy);
        // Same scheme for the privacy text, searched in the whole string, so it must not also
        // appear earlier in it.
        spannableStringBuilder.setSpan(getClickSpan(false),
                spannableStringBuilder.toString().indexOf(privacyPolicy), spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The transparent highlight hides the background drawn on a tapped span;
        // LinkMovementMethod is what lets the spans receive clicks.
        tvAgreement.setHighlightColor(getResColor(R.color.transparent));
        tvAgreement.setText(spannableStringBuilder);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private MyClickableSpan getClickSpan(boolean isAgreement) {
        MyClickableSpan clickSpan = new MyClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens whatever is stored under the key, with no built-in address to fall back
                // on.
                if (isAgreement) {
                    jumpToWebView(SharedPreferencesUtils.getCommonString("user_agreement"));
                } else {
                    jumpToWebView(SharedPreferencesUtils.getCommonString("privacy_policy"));
                }
            }
        };
        clickSpan.setColor(getResColor(R.color.blue_1B68FF));
        return clickSpan;
    }

    @OnClick({R.id.tv_get_login_sms_code, R.id.btn_login, R.id.iv_password_visible})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_login_sms_code:
                // The getters and callbacks below implement LoginView for the presenter, which was
                // handed this activity in initView.
                mPresenter.getSmsCode();
                break;
            case R.id.btn_login:
                mPresenter.login();
                break;
            case R.id.iv_password_visible:
                passwordVisible();
                break;
        }
    }

    @Override
    public String getEdittextPhone() {
        return etPhone.getText().toString();
    }

    @Override
    public String getEdittextSmsCode() {
        return etSmsCode.getText().toString();
    }

    @Override
    public String getEdittextAccount() {
        return etAccount.getText().toString();
    }

    @Override
    public String getEdittextPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public boolean isLoginByPhone() {
        // Before any tab exists getSelectedTabPosition returns -1, which counts as account login.
        return tabLayout.getSelectedTabPosition() == 1;
    }

    @Override
    public boolean isCheckedAgreement() {
        return checkBox.isChecked();
    }

    @Override
    public boolean isRememberAccount() {
        return cbRemember.isChecked();
    }

    @Override
    public void startCountdown() {
        // Disabling the view blocks further code requests until showCountdownFinish enables it
        // again.
        tvGetSmsCode.setBackgroundResource(R.drawable.bg_gray_border_corner_8dp);
        tvGetSmsCode.setTextColor(getResColor(R.color.gray_999999));
        tvGetSmsCode.setEnabled(false);
    }

    @Override
    public void showCountdownTick(long second) {
        // e.g. second 59 shows "59s" followed by the sms_code_countdown string.
        tvGetSmsCode.setText(second + "s" + getString(R.string.sms_code_countdown));
    }

    @Override
    public void showCountdownFinish() {
        tvGetSmsCode.setBackgroundResource(R.drawable.bg_blue_border_corner_8dp);
        tvGetSmsCode.setTextColor(getResColor(R.color.blue_1B68FF));
        tvGetSmsCode.setText(getString(R.string.get_sms_code));
        tvGetSmsCode.setEnabled(true);
    }

    @Override
    public void jumpToMainActivity(String token) {
        Intent intent = new Intent(this, MainActivity.class);
        // The token goes to MainActivity under sessionId, and finish() keeps back from returning
        // to this screen.
        intent.putExtra("sessionId", token);
        startActivity(intent);
        finish();
    }

    private void passwordVisible() {
        // On the first tap isSeePsw is false, so the open-eye icon and plain text are set, then
        // the flag flips to true.
        if (isSeePsw) {
            ivPswVisible.setImageResource(R.mipmap.ic_password_invisible);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivPswVisible.setImageResource(R.mipmap.ic_password_visable);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        CharSequence charSequence = etPassword.getText();
        // Changing the transformation can move the cursor, so it is put back at the end of the
        // text.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }

        isSeePsw = !isSeePsw;
    }
}
