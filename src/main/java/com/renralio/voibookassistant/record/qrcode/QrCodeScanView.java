/*
 * View contract for the scan screen: go to confirm with a token, or report a bad code and scan
 * again.
 */
package com.renralio.voibookassistant.record.qrcode;

import com.renralio.voibookassistant.base.BaseMvpView;

public interface QrCodeScanView extends BaseMvpView {
    void jumpToLogin(String token);
    void wrongQrcode(String tips);
}
