/*
 * Asks the server to unbind this phone from the computer: it posts the stored mobile bind code as
 * JSON to the unbind endpoint and reports the outcome to the UnbindCallback passed to the
 * constructor. Server rejections and transport errors both end in unbindFail.
 */
package com.renralio.voibookassistant.record.record.model;

import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.https.entity.BaseEntity;
import com.renralio.voibookassistant.utils.https.httputils.BaseObserver;
import com.renralio.voibookassistant.utils.https.httputils.HttpsRequestUtils;
import com.renralio.voibookassistant.utils.https.urlconstructor.HttpsUrlConstructor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解除手机麦克风与电脑的绑定
 */
public class RecordModel {

    public interface UnbindCallback {
        void unbindSuccess();

        void unbindFail(String errMsg);
    }

    private UnbindCallback callback;

    public RecordModel(UnbindCallback callback) {
        this.callback = callback;
    }

    public void unbindPC() {
        JSONObject object = new JSONObject();
        try {
            // Reads the value saved under mobile_bind_code; when none was saved, getCommonString
            // returns an empty string and that is what gets sent.
            object.put("mobileBindCode", SharedPreferencesUtils.getCommonString("mobile_bind_code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpsRequestUtils.postByJson(HttpsUrlConstructor.DO_UNBIND, object)
                .safeSubscribe(new BaseObserver<String>(String.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<String> entity) {
                        // Only a code equal to CODE_SUCCESS counts as success; any other code
                        // passes the server's errMsg to unbindFail, the same path that
                        // onRequestError takes for request errors.
                        if (entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS) {
                            callback.unbindSuccess();
                        } else {
                            callback.unbindFail(entity.getErrMsg());
                        }
                    }

                    @Override
                    protected void onRequestError(String errMsg) {
                        callback.unbindFail(errMsg);
                    }
                });
    }
}
