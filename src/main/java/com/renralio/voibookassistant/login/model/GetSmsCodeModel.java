/*
 * Requests an SMS code for a phone number and runs the 60-second resend countdown tied to it.
 * getSmsCode notifies the callback, starts the timer, then posts the AES-encrypted number. The
 * timer's ticks, its finish and the server's reply all go to the same callback. One timer is made
 * per model and reused by each request until cancelCountdown releases it for good.
 */
package com.renralio.voibookassistant.login.model;

import android.os.CountDownTimer;

import com.renralio.voibookassistant.utils.AESUtil;
import com.renralio.voibookassistant.utils.https.entity.BaseEntity;
import com.renralio.voibookassistant.utils.https.httputils.BaseObserver;
import com.renralio.voibookassistant.utils.https.httputils.HttpsRequestUtils;
import com.renralio.voibookassistant.utils.https.urlconstructor.HttpsUrlConstructor;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeModel {
    private GetSmsCodeCallBack getSmsCodeCallBack;
    /**
     * Created in the constructor and set to null by cancelCountdown, after which getSmsCode can no
     * longer be used.
     */
    private CountDownTimer countDownTimer;

    public interface GetSmsCodeCallBack {
        void onSmsCodeTick(long second);
        void onSmsCodeTickFinish();
        void getSmsCodeStart();
        void getSmsCodeSuccess();
        void getSmsCodeFail(String errMsg);
    }

    public GetSmsCodeModel(GetSmsCodeCallBack callBack) {
        getSmsCodeCallBack = callBack;
        // Runs for 60 000 ms with a tick every 1 000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction; for example, 42 700 ms left is reported as
                // 42.
                getSmsCodeCallBack.onSmsCodeTick(millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                getSmsCodeCallBack.onSmsCodeTickFinish();
                cancel();
            }
        };
    }

    //获取短信验证码
    public void getSmsCode(String phone) {
        getSmsCodeCallBack.getSmsCodeStart();

        // The countdown runs whatever the request's outcome, so a failed request still leaves the
        // resend timer going.
        countDownTimer.start();

        JSONObject data = new JSONObject();
        try {
            // If encryption or put throws, the exception is only printed and the request is still
            // posted without the phonenumber key.
            data.put("phonenumber", AESUtil.encryptAES(phone));
        }  catch (JSONException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        HttpsRequestUtils.postByJson(HttpsUrlConstructor.GET_SMS_CODE, data)
                .safeSubscribe(new BaseObserver<String>(String.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<String> entity) {
                        // Only a reply whose code equals CODE_SUCCESS counts as success; any other
                        // code passes the server's error message to the callback.
                        if (entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS) {
                            getSmsCodeCallBack.getSmsCodeSuccess();
                        } else {
                            getSmsCodeCallBack.getSmsCodeFail(entity.getErrMsg());
                        }
                    }

                    @Override
                    protected void onRequestError(String errMsg) {
                        getSmsCodeCallBack.getSmsCodeFail(errMsg);
                    }
                });
    }

    //取消倒计时
    public void cancelCountdown() {
        // Stops any pending ticks so the callback receives none after teardown.
        countDownTimer.cancel();
        countDownTimer = null;
    }
}
