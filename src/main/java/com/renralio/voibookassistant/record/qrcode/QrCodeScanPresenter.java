/*
 * Passes scan status updates from QrCodeScanActivity to a QrCodeModel and maps the model's outcome
 * onto the view: success opens the login confirm screen, and failure shows the message and starts
 * scanning again.
 */
package com.renralio.voibookassistant.record.qrcode;

import android.content.Context;

import com.renralio.voibookassistant.base.BasePresenter;
import com.renralio.voibookassistant.record.qrcode.model.QrCodeModel;

public class QrCodeScanPresenter extends BasePresenter<QrCodeScanView> implements QrCodeModel.QrCodeEventCallback {

    private QrCodeModel qrCodeModel = new QrCodeModel(this);

    public QrCodeScanPresenter(QrCodeScanView mView) {
        super(mView);
    }

    public void updateStatus(String token, int status, Context activity) {
        qrCodeModel.updateQrCodeStatus(token,status,activity);
    }

    @Override
    public void updateSuccess(String account, int status,String mobileBindCode,String token) {
        mView.jumpToLogin(token);
    }

    @Override
    public void updateFail(String errMsg) {
        mView.wrongQrcode(errMsg);
    }
}
