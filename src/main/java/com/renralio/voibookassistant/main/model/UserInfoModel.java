/*
 * Sends two profile updates for the user named by the token, an avatar file upload and a nickname
 * change, and reports each outcome through the UpdateInfoCallback given to the constructor. Both
 * methods put the token in an Authorization header and count a reply as a success only when its
 * code equals CODE_SUCCESS; the reply data itself is never read. Both share one callback whose
 * success method takes no argument, so a caller that runs both at once cannot tell which one
 * succeeded.
 */
package com.renralio.voibookassistant.main.model;

import com.renralio.voibookassistant.utils.https.entity.BaseEntity;
import com.renralio.voibookassistant.utils.https.httputils.BaseObserver;
import com.renralio.voibookassistant.utils.https.httputils.HttpsRequestUtils;
import com.renralio.voibookassistant.utils.https.urlconstructor.HttpsUrlConstructor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel {

    public interface UpdateInfoCallback {
        void updateInfoSuccess();

        void updateInfoFail(String errMsg);
    }

    private UpdateInfoCallback infoCallback;

    public UserInfoModel(UpdateInfoCallback infoCallback){
        this.infoCallback = infoCallback;
    }

    /**
     * Uploads the single file at avatarPath as the part named avatar. A failure code reports the
     * server's errMsg, and a request error reports its own message.
     */
    public void updateAvatar(String token, String avatarPath) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        HttpsRequestUtils.uploadWithHeader(HttpsUrlConstructor.CHANGE_USER_AVATAR, "avatar", headers, new File[]{new File(avatarPath)})
                .safeSubscribe(new BaseObserver<String>(String.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<String> entity) {
                        if(entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS){
                            infoCallback.updateInfoSuccess();
                        }else {
                            infoCallback.updateInfoFail(entity.getErrMsg());
                        }
                    }

                    @Override
                    protected void onRequestError(String errMsg) {
                        infoCallback.updateInfoFail(errMsg);
                    }
                });
    }

    /**
     * Posts {"nickname": nickname} as JSON with the token header. The nickname is sent exactly as
     * given, with no trimming or length check, and org.json drops the key when nickname is null.
     */
    public void updateNickname(String token, String nickname) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        JSONObject object = new JSONObject();
        try {
            object.put("nickname", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpsRequestUtils.postHeaderJson(HttpsUrlConstructor.CHANGE_USER_NICKNAME, headers, object)
                .safeSubscribe(new BaseObserver<String>(String.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<String> entity) {
                        if(entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS){
                            infoCallback.updateInfoSuccess();
                        }else {
                            infoCallback.updateInfoFail(entity.getErrMsg());
                        }
                    }

                    @Override
                    protected void onRequestError(String errMsg) {
                        infoCallback.updateInfoFail(errMsg);
                    }
                });
    }

}
