/*
 * Lists what the login presenter reads from the screen, meaning the mode, checkbox states and
 * field text, and the navigation and SMS countdown updates it drives.
 */
package com.renralio.voibookassistant.login;

import com.renralio.voibookassistant.base.BaseMvpView;

public interface LoginView extends BaseMvpView {

    boolean isLoginByPhone();

    boolean isCheckedAgreement();

    boolean isRememberAccount();

    String getEdittextPhone();

    String getEdittextSmsCode();

    String getEdittextAccount();

    String getEdittextPassword();

    void jumpToMainActivity(String sessionId);

    void startCountdown();

    void showCountdownTick(long second);

    void showCountdownFinish();
}
