/*
 * Checks the login form read from LoginView, hands requests to LoginModel and GetSmsCodeModel, and
 * turns their callbacks back into view updates. Both models are built in the constructor with this
 * presenter as their callback. login and getSmsCode show the loading dialog before calling out,
 * and every success or failure callback hides it again. The countdown callbacks pass the model's
 * timer straight to the view, and destroy stops that timer before the base class tears down.
 */
package com.renralio.voibookassistant.login;

import android.text.TextUtils;
import android.util.Log;

import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.base.BasePresenter;
import com.renralio.voibookassistant.entity.UserEntity;
import com.renralio.voibookassistant.login.model.GetSmsCodeModel;
import com.renralio.voibookassistant.login.model.LoginModel;
import com.renralio.voibookassistant.utils.DoubleUtils;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginModel.LoginResultCallback, GetSmsCodeModel.GetSmsCodeCallBack {

    private LoginModel loginModel;
    private GetSmsCodeModel getSmsCodeModel;

    public LoginPresenter(LoginView loginView) {
        super(loginView);
        loginModel = new LoginModel(LoginPresenter.this);
        getSmsCodeModel = new GetSmsCodeModel(LoginPresenter.this);
    }

    //登录页获取基础数据
    public void getBaseInfo() {
        loginModel.getBaseInfo();
    }

    //点击登录
    public void login () {
        //防抖
        if (DoubleUtils.isFastDoubleClick()) {
            // A quick second tap is ignored before any check runs, so it produces neither a toast
            // nor a request.
            return;
        }
        //是否已勾选同意用户使用协议与隐私政策
        if (!mView.isCheckedAgreement()) {
            mView.showToast(mView.getResourceString(R.string.read_and_agree_agreement));
            return;
        }

        if (mView.isLoginByPhone()) {
            String phone = mView.getEdittextPhone();
            String smsCode = mView.getEdittextSmsCode();
            if (TextUtils.isEmpty(phone)) {
                mView.showToast(mView.getResourceString(R.string.input_phone_num_please));
                return;
            }

            // Phone mode needs a number of exactly 11 characters and a code of at least 6; for
            // example, a 10-digit number stops here with the correct-number toast.
            if (phone.length() != 11) {
                mView.showToast(mView.getResourceString(R.string.input_correct_phone_num_please));
                return;
            }

            if (TextUtils.isEmpty(smsCode)) {
                mView.showToast(mView.getResourceString(R.string.input_sms_code_please));
                return;
            }
            if (smsCode.length() < 6) {
                mView.showToast(mView.getResourceString(R.string.input_correct_sms_code_please));
                return;
            }

            // The dialog shown here is hidden only by loginSuccess or loginFail.
            mView.showLoadingDialog(true, "");
            loginModel.doLogin(true, phone, smsCode);

        } else {
            String account = mView.getEdittextAccount();
            String password = mView.getEdittextPassword();

            if (TextUtils.isEmpty(account)) {
                mView.showToast(mView.getResourceString(R.string.input_account_please));
                return;
            }

            if (TextUtils.isEmpty(password)) {
                mView.showToast(mView.getResourceString(R.string.input_password_please));
                return;
            }
            // Password mode checks only that both fields are present and that the password has at
            // least 6 characters; the account length is not checked.
            if (password.length() < 6) {
                mView.showToast(mView.getResourceString(R.string.input_correct_password_please));
                return;
            }

            mView.showLoadingDialog(true, "");
            loginModel.doLogin(false, account, password);
        }
    }

    //登录成功
    @Override
    public void loginSuccess(UserEntity data) {
        // A success reply without a session id is handled as a failure: the dialog closes, an
        // error toast shows, and nothing is saved.
        if (TextUtils.isEmpty(data.getSessionId())) {
            mView.showLoadingDialog(false, null);
            mView.showToast(mView.getResourceString(R.string.login_err));
            return;
        }

        //保存登录账号
        SharedPreferencesUtils.setCommonString("account", mView.getEdittextAccount());
        //保存记住密码状态
        if (mView.isRememberAccount()) {
            // The account field text is always saved. The password text is saved only when
            // remember is ticked; otherwise an empty string overwrites any password saved earlier.
            SharedPreferencesUtils.setCommonString("password", mView.getEdittextPassword());
        } else {
            SharedPreferencesUtils.setCommonString("password", "");
        }

        //结束Loading
        mView.showLoadingDialog(false, null);
        mView.showToast(mView.getResourceString(R.string.login_success));
        //跳转主页面
        mView.jumpToMainActivity(data.getSessionId());
    }

    //登录失败
    @Override
    public void loginFail(String errMsg) {
        //结束Loading
        mView.showLoadingDialog(false, null);
        mView.showToast(errMsg);
    }

    //点击获取验证码
    public void getSmsCode() {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        //是否已勾选同意用户使用协议与隐私政策
        if (!mView.isCheckedAgreement()) {
            mView.showToast(mView.getResourceString(R.string.read_and_agree_agreement));
            return;
        }

        String phone = mView.getEdittextPhone();

        if (TextUtils.isEmpty(phone)) {
            mView.showToast(mView.getResourceString(R.string.input_phone_num_please));
            return;
        }

        // Here only a number shorter than 11 characters is rejected, so a longer one is still sent
        // on.
        if (phone.length() < 11) {
            mView.showToast(mView.getResourceString(R.string.input_correct_phone_num_please));
            return;
        }

        Log.e("这是点击生效", "!!!!!!!!!!!!!!!!!!!!!!!!");
        mView.showLoadingDialog(true, "");
        // The model calls getSmsCodeStart and starts the countdown before its request goes out.
        getSmsCodeModel.getSmsCode(phone);
    }

    //获取短信验证码成功
    @Override
    public void getSmsCodeSuccess() {
        //结束Loading
        mView.showLoadingDialog(false, null);
    }

    //获取短信验证码失败
    @Override
    public void getSmsCodeFail(String errMsg) {
        //结束Loading
        mView.showLoadingDialog(false, null);
        mView.showToast(errMsg);
    }

    //开始验证码获取
    @Override
    public void getSmsCodeStart() {
        // Called at the start of every request, before its result is known.
        mView.startCountdown();
    }

    @Override
    public void onSmsCodeTick(long second) {
        // second is the whole seconds left, cut down from the timer's milliseconds.
        mView.showCountdownTick(second);
    }

    @Override
    public void onSmsCodeTickFinish() {
        mView.showCountdownFinish();
    }

    //销毁
    @Override
    public void destroy() {
        // Stops the timer first so no tick reaches the view after teardown; the model's timer is
        // then null, so getSmsCode must not be called on this presenter again.
        getSmsCodeModel.cancelCountdown();
        super.destroy();
    }
}
