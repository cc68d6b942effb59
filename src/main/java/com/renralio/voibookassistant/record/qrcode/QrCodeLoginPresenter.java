/*
 * Drives the confirm step of QR login: it forwards status updates to a QrCodeModel. When the
 * server confirms a login, it saves the bound account and bind code and restarts the Socket.IO
 * connection with that code. The view moves on only when the socket reports onConnected, not when
 * the HTTP update succeeds, so the loading dialog stays up across both steps. Update failures and
 * connection errors hide the dialog and show a toast.
 */
package com.renralio.voibookassistant.record.qrcode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renralio.voibookassistant.base.BasePresenter;
import com.renralio.voibookassistant.constant.ConfigConstant;
import com.renralio.voibookassistant.record.qrcode.model.QrCodeModel;
import com.renralio.voibookassistant.utils.DoubleUtils;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.socket.ConnectListener;
import com.renralio.voibookassistant.utils.socket.SocketIoService;

public class QrCodeLoginPresenter extends BasePresenter<QrCodeLoginView> implements QrCodeModel.QrCodeEventCallback,ConnectListener {
    private QrCodeModel qrCodeModel = new QrCodeModel(this);

    public QrCodeLoginPresenter(QrCodeLoginView mView) {
        super(mView);
    }

    /**
     * 更新二维码状态
     * @param token
     * @param status
     * @param activity
     */
    public void updateStatus(String token, int status, Context activity) {
        // Taps repeated within DoubleUtils' interval are dropped before any dialog is shown or
        // request is sent.
        if(DoubleUtils.isFastDoubleClick()){
            return;
        }
        if(status == ConfigConstant.QR_CODE_STATUS_LOGIN){//登录需要显示加载框
            mView.showLoadingDialog(true,"");
        }
        qrCodeModel.updateQrCodeStatus(token,status,activity);
    }

    @Override
    public void updateSuccess(String account,int status, String mobileBindCode, String sessionId) {
        if(status == ConfigConstant.QR_CODE_STATUS_LOGIN){//确认登录
            if(!TextUtils.isEmpty(mobileBindCode) && !TextUtils.isEmpty(account)){
                //存储绑定的账号与收音ID
                SharedPreferencesUtils.setCommonString("pc_account",account);
                SharedPreferencesUtils.setCommonString("mobile_bind_code",mobileBindCode);
                // The old connection is released before the new one starts. init is posted to the
                // main looper so it runs on the UI thread, whatever thread delivered this reply,
                // with this presenter as the ConnectListener.
                SocketIoService.release();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SocketIoService.init(QrCodeLoginPresenter.this,mobileBindCode);
                    }
                });
            }
        }
    }

    @Override
    public void updateFail(String errMsg) {
        if(mView!=null){
            mView.showLoadingDialog(false,"");
            mView.showToast(errMsg);
        }
    }

    @Override
    public void onConnected() {
        if(mView!=null){
            mView.doLogin();
        }
    }

    @Override
    public void onDisconnect() {}

    @Override
    public void onConnectError() {
        if(mView!=null){
            mView.showLoadingDialog(false,"");
            mView.showToast("socket连接失败");
        }
    }
}
