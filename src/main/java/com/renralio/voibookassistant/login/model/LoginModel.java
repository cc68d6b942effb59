/*
 * Sends the login and base-info requests and reports login results to a callback. doLogin builds
 * one JSON body for either mode, picks the matching endpoint, and on a success code forwards the
 * user entity and stores its session id in shared preferences. getBaseInfo stores the service QQ
 * and the agreement and privacy page addresses, and its errors are not reported anywhere.
 */
package com.renralio.voibookassistant.login.model;

import com.renralio.voibookassistant.entity.InfoEntity;
import com.renralio.voibookassistant.entity.UserEntity;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.StringUtils;
import com.renralio.voibookassistant.utils.https.entity.BaseEntity;
import com.renralio.voibookassistant.utils.https.httputils.BaseObserver;
import com.renralio.voibookassistant.utils.https.httputils.HttpsRequestUtils;
import com.renralio.voibookassistant.utils.https.urlconstructor.HttpsUrlConstructor;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {

    private LoginResultCallback resultCallback;

    public interface LoginResultCallback {
        void loginSuccess(UserEntity entity);
        void loginFail(String errMsg);
    }

    public LoginModel(LoginResultCallback callback) {
        resultCallback = callback;
    }

    //登录（验证码或密码）
    public void doLogin(boolean smsCodeLogin, String name, String code) {

        // The body always has account, then code for SMS login or password for password login,
        // plus the client type.
        JSONObject data = new JSONObject();
        try {
            data.put("account", name);
            if (smsCodeLogin) {
                data.put("code", code);
            } else {
                // The raw password is not sent; the result of StringUtils.getSHA256 on it goes in
                // its place.
                data.put("password", StringUtils.getSHA256(code));
            }
            data.put("client", HttpsUrlConstructor.CLIENT_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url;
        if (smsCodeLogin) {
            // The endpoint follows the same flag as the body, so the two always match.
            url = HttpsUrlConstructor.LOGIN_BY_SMS_CODE;
        } else {
            url = HttpsUrlConstructor.LOGIN_BY_PASSWORD;
        }

        HttpsRequestUtils.postByJson(url, data).safeSubscribe(new BaseObserver<UserEntity>(UserEntity.class) {
            @Override
            protected void onRequestSuccess(BaseEntity<UserEntity> entity) {
                if (entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS) {
                    // The session id is saved only after this callback returns.
                    resultCallback.loginSuccess(entity.getData());
                    //记录每次登录成功的sessionId
                    SharedPreferencesUtils.setCommonString("sessionId", entity.getData().getSessionId());
                } else {
                    resultCallback.loginFail(entity.getErrMsg());
                }
            }

            @Override
            protected void onRequestError(String errMsg) {
                resultCallback.loginFail(errMsg);
            }
        });
    }

    //获取基础数据（qq,用户协议与隐私政策H5地址）
    public void getBaseInfo() {
        // Posts an empty JSON body; nothing is returned to the caller.
        HttpsRequestUtils.postByJson(HttpsUrlConstructor.GET_BASE_INFO, new JSONObject()).safeSubscribe(new BaseObserver<InfoEntity>(InfoEntity.class) {
            @Override
            protected void onRequestSuccess(BaseEntity<InfoEntity> entity) {
                // On any other code nothing is stored, and the earlier values stay.
                if (entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS) {
                    InfoEntity data = entity.getData();
                    SharedPreferencesUtils.setCommonString("service_qq", data.getQq());
                    SharedPreferencesUtils.setCommonString("user_agreement", data.getH5().getUserAgreement());
                    SharedPreferencesUtils.setCommonString("privacy_policy", data.getH5().getPrivacyPolicy());
                }
            }

            // Errors are ignored, so any values saved before stay in use.
            @Override
            protected void onRequestError(String errMsg) {

            }
        });
    }
}
