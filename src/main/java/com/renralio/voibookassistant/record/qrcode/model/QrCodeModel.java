/*
 * Builds a JSON body with the token, this device's id and the status, posts it to the QR-code
 * status endpoint, and reports the outcome to the QrCodeEventCallback given at construction. A
 * reply with CODE_SUCCESS is parsed for account and mobileBindCode, which go to updateSuccess
 * together with the original status and token. Any other reply code, or a request error, goes to
 * updateFail with a message.
 */
package com.renralio.voibookassistant.record.qrcode.model;

import android.content.Context;

import com.renralio.voibookassistant.utils.DeviceUtils;
import com.renralio.voibookassistant.utils.https.entity.BaseEntity;
import com.renralio.voibookassistant.utils.https.httputils.BaseObserver;
import com.renralio.voibookassistant.utils.https.httputils.HttpsRequestUtils;
import com.renralio.voibookassistant.utils.https.urlconstructor.HttpsUrlConstructor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新扫码状态
 */
public class QrCodeModel {
    /**
     * Receives every outcome; both response paths call it without a null check, so the constructor
     * must be given a non-null callback.
     */
    private QrCodeEventCallback callback;

    public QrCodeModel(QrCodeEventCallback callback) {
        this.callback = callback;
    }

    /**
     * 扫码成功修改状态
     *
     * @param token
     * @param status
     */
    public void updateQrCodeStatus(final String token, final int status, Context context) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("token", token);
            // The device id is read through the caller's context at request time.
            jobj.put("deviceCode", DeviceUtils.getDeviceId(context));
            jobj.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpsRequestUtils.postByJson(HttpsUrlConstructor.UPDATE_QR_CODE_STATUS, jobj)
                .safeSubscribe(new BaseObserver<String>(String.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<String> entity) {
                        // A delivered response can still carry a failing code; only CODE_SUCCESS
                        // leads to updateSuccess, and any other code passes the server's errMsg
                        // on.
                        if (entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS) {
                            JSONObject dataObj = null;
                            try {
                                dataObj = new JSONObject(entity.getData());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // optString gives an empty string when a key is absent. Status and
                            // token come from the call's arguments, not from the response.
                            callback.updateSuccess(dataObj.optString("account"),
                                    status, dataObj.optString("mobileBindCode"), token);
                        } else {
                            callback.updateFail(entity.getErrMsg());
                        }
                    }

                    @Override
                    protected void onRequestError(String errMsg) {
                        // Request errors reach the same updateFail as failing codes, so the
                        // callback cannot tell the two apart.
                        callback.updateFail(errMsg);
                    }
                });
    }

    public interface QrCodeEventCallback {
        void updateSuccess(String account, int status, String mobileBindCode, String token);

        void updateFail(String errMsg);
    }

}
