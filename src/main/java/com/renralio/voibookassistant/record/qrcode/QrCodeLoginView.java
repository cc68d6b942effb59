/*
 * View contract for the login confirm screen: go on after login, or just close.
 */
package com.renralio.voibookassistant.record.qrcode;

import com.renralio.voibookassistant.base.BaseMvpView;

public interface QrCodeLoginView extends BaseMvpView {
    void doLogin();

    void doFinish();
}
