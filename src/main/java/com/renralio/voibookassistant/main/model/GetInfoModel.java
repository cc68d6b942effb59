/*
 * Sends four HTTPS requests through HttpsRequestUtils and handles each reply in a BaseObserver
 * subclass that first compares the reply code with CODE_SUCCESS. Only getUserInfo reports back,
 * through the GetInfoCallback given to the constructor. The other three store what they receive:
 * in SharedPreferencesUtils, or in IflytekService's static IS_HOT_WORD flag. Requests tied to a
 * user carry the raw token as the Authorization header value, while the rest post a JSON body.
 */
package com.renralio.voibookassistant.main.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renralio.voibookassistant.entity.InfoEntity;
import com.renralio.voibookassistant.entity.UserEntity;
import com.renralio.voibookassistant.utils.SharedPreferencesUtils;
import com.renralio.voibookassistant.utils.https.entity.BaseEntity;
import com.renralio.voibookassistant.utils.https.httputils.BaseObserver;
import com.renralio.voibookassistant.utils.https.httputils.HttpsRequestUtils;
import com.renralio.voibookassistant.utils.https.urlconstructor.HttpsUrlConstructor;
import com.renralio.voibookassistant.utils.iflytek.IflytekService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoModel {

    public interface GetInfoCallback {
        void getInfoSuccess(UserEntity userEntity);

        void getInfoFail(String errMsg);
    }

    /**
     * Receives results from getUserInfo only; the other requests never call it.
     */
    private GetInfoCallback infoCallback;

    public GetInfoModel(GetInfoCallback infoCallback){
        this.infoCallback = infoCallback;
    }

    /**
     * Posts to GET_USER_INFO with the token as the Authorization header value and no body. A reply
     * whose code equals CODE_SUCCESS hands its UserEntity to getInfoSuccess. Any other code passes
     * the server's errMsg to getInfoFail, and a request error passes its own message, so each
     * branch fires exactly one callback.
     */
    public void getUserInfo(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        HttpsRequestUtils.postByHeader(HttpsUrlConstructor.GET_USER_INFO, headers)
                .safeSubscribe(new BaseObserver<UserEntity>(UserEntity.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<UserEntity> entity) {
                        if(entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS){
                            infoCallback.getInfoSuccess(entity.getData());
                        }else{
                            infoCallback.getInfoFail(entity.getErrMsg());
                        }
                    }

                    @Override
                    protected void onRequestError(String errMsg) {
                        infoCallback.getInfoFail(errMsg);
                    }
                });
    }

    /**
     * Asks GET_AUTH_AND_ENGINE which recognizer engine to use, identifying the client by
     * CLIENT_TYPE. On success the data string is parsed as JSON and its integer "platform" field
     * is stored under recognizer_engine; fastjson's getIntValue gives 0 when the field is absent.
     * A failure code or a request error leaves the stored value as it was.
     */
    public void getAuthInfo() {
        JSONObject object = new JSONObject();
        // If put throws, the exception is only printed and the request still goes out with an
        // empty body.
        try {
            object.put("client", HttpsUrlConstructor.CLIENT_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpsRequestUtils.postByJson(HttpsUrlConstructor.GET_AUTH_AND_ENGINE, object)
                .safeSubscribe(new BaseObserver<String>(String.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<String> entity) {
                        if(entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS){
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(entity.getData());
                            // parseObject returns null for null or empty data, which skips the
                            // store.
                            if(jsonObject!=null){
                                SharedPreferencesUtils.setCommonInt("recognizer_engine",jsonObject.getIntValue("platform"));
                            }
                        }
                    }

                    @Override
                    protected void onRequestError(String errMsg) {

                    }
                });
    }

    /**
     * 获取热词包开通信息
     * @param token
     */
    public void getAdditionalInfo(String token) {
        // Posts to GET_ADDITIONAL_LIST with the token header; the data is parsed as a JSON array
        // of entries. Each entry whose uid is exactly "hot-word" sets IS_HOT_WORD and starts a hot
        // lexicon update with the same token, once per matching entry. A null or empty array, or a
        // request error, clears the flag. A non-empty array with no match, or a failure code,
        // leaves the flag unchanged.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        HttpsRequestUtils.postByHeader(HttpsUrlConstructor.GET_ADDITIONAL_LIST, headers)
                .safeSubscribe(new BaseObserver<String>(String.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<String> entity) {
                        if(entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS){
                            JSONArray array = JSON.parseArray(entity.getData());
                            if(array!=null && array.size() > 0){
                                for (int i = 0; i < array.size(); i++) {
                                    if(array.getJSONObject(i).getString("uid").equals("hot-word")){
                                        IflytekService.IS_HOT_WORD = true;
                                        //开通后自动更新一次热词包
                                        IflytekService.getInstance().doUpdateHotLexicon(token);
                                    }
                                }
                            }else{
                                IflytekService.IS_HOT_WORD = false;
                            }
                        }
                    }

                    @Override
                    protected void onRequestError(String errMsg) {
                        IflytekService.IS_HOT_WORD = false;
                    }
                });
    }

    /**
     *  获取客服QQ与用户协议、隐私政策链接
     */
    public void getBaseInfo() {
        // Posts an empty JSON body to GET_BASE_INFO. On success it stores the QQ value under
        // service_qq, and the H5 sub-object's agreement and policy values under user_agreement and
        // privacy_policy. A failure code or a request error stores nothing.
        JSONObject object = new JSONObject();
        HttpsRequestUtils.postByJson(HttpsUrlConstructor.GET_BASE_INFO, object)
                .safeSubscribe(new BaseObserver<InfoEntity>(InfoEntity.class) {
                    @Override
                    protected void onRequestSuccess(BaseEntity<InfoEntity> entity) {
                        if(entity.getCode() == HttpsUrlConstructor.CODE_SUCCESS) {
                            InfoEntity infoEntity = entity.getData();
                            SharedPreferencesUtils.setCommonString("service_qq",infoEntity.getQq());
                            SharedPreferencesUtils.setCommonString("user_agreement", infoEntity.getH5().getUserAgreement());
                            SharedPreferencesUtils.setCommonString("privacy_policy", infoEntity.getH5().getPrivacyPolicy());
                        }
                    }

                    @Override
                    protected void onRequestError(String errMsg) {

                    }
                });
    }
}
