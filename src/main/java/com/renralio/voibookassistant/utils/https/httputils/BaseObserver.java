/*
 * Turns a raw reply body into callbacks by reading it as text, parsing it with fastjson and
 * routing on its integer code as the check below lays out, with the data field bound to the class
 * given to the constructor. Non-JSON bodies, read or fastjson failures and stream errors all reach
 * onRequestError with one fixed message.
 */
package com.renralio.voibookassistant.utils.https.httputils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voibookassistant.utils.StringUtils;
import com.renralio.voibookassistant.utils.https.entity.BaseEntity;
import com.renralio.voibookassistant.utils.rxbus.BusEventEntity;
import com.renralio.voibookassistant.utils.rxbus.RxBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;

public abstract class BaseObserver<T> implements Observer<ResponseBody> {
    private final String RQS_CODE = "code";

    private final String RQS_MSG = "errMsg";

    private final String RQS_DATA = "data";

    protected abstract void onRequestError(String errMessage);

    protected abstract void onRequestSuccess(BaseEntity<T> data);

    /**
     * Class token for T, which is erased at runtime, so the data field can be bound to it.
     */
    private Class<T> mClazz;

    public BaseObserver(Class<T> clazz) {
        mClazz = clazz;
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // string() consumes the whole body, so it can be read only once.
            String responseBodyString = responseBody.string();
            if (StringUtils.isJson(responseBodyString)) {
                JSONObject jsonObject = JSON.parseObject(responseBodyString);
                BaseEntity<T> baseEntity = new BaseEntity<>();
                // getIntValue yields 0 when code is absent, so such a reply is handled like code
                // 0.
                int code = jsonObject.getIntValue(RQS_CODE);

                // 20002 不做处理；10001 和 10002 通过 RxBus 转发，其余交给 onRequestSuccess
                if (code != 20002) {
                    if (code == 10001) {
                        // This event re-parses the body with org.json; if that parse fails the
                        // exception is only printed and no callback runs.
                        RxBus.getDefault().post(new BusEventEntity(10001, new org.json.JSONObject(responseBodyString)));
                    }else if(code == 10002){
                        RxBus.getDefault().post(new BusEventEntity(10002,jsonObject));
                    } else {
                        baseEntity.setCode(jsonObject.getIntValue(RQS_CODE));
                        baseEntity.setErrMsg(jsonObject.getString(RQS_MSG));
                        baseEntity.setData(JSON.parseObject(jsonObject.getString(RQS_DATA), mClazz));
                        // Nonzero failure codes also arrive here, so subclasses must check
                        // getCode.
                        onRequestSuccess(baseEntity);
                    }
                }
            } else {
                onRequestError("数据获取出现错误");
            }
        } catch (IOException | com.alibaba.fastjson.JSONException e) {
            // fastjson's: a data field of another shape than mClazz, or than onRequestSuccess reads it as
            e.printStackTrace();
            onRequestError("数据获取出现错误");
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport errors end in the same message as parse errors, and the Throwable is not
        // passed on.
        onRequestError("数据获取出现错误");
    }

    @Override
    public void onComplete() {

    }
}
