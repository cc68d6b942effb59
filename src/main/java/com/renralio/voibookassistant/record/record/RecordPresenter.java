/*
 * Links RecordActivity to the socket service, the cloud speech engine and RecordModel.
 * initASREngine registers a callback that forwards recognized text to SocketIoService, then starts
 * Bluetooth SCO and creates the engine. doUnbind asks RecordModel to unbind, and the result
 * returns through unbindSuccess or unbindFail as a toast. setPcOut asks the socket to hand
 * recording over and finishes the activity on success.
 */
package com.renralio.voibookassistant.record.record;

import android.content.Context;

import com.aispeech.CloudLASRRealTimeUtils;
import com.renralio.voibookassistant.R;
import com.renralio.voibookassistant.VoiApplication;
import com.renralio.voibookassistant.base.BasePresenter;
import com.renralio.voibookassistant.record.record.model.RecordModel;
import com.renralio.voibookassistant.utils.DoubleUtils;
import com.renralio.voibookassistant.utils.iflytek.BluetoothMicrophoneSco;
import com.renralio.voibookassistant.utils.socket.Callback;
import com.renralio.voibookassistant.utils.socket.SocketIoService;

import org.json.JSONObject;

public class RecordPresenter extends BasePresenter<RecordView> implements RecordModel.UnbindCallback {

    /**
     * Created with this presenter as its unbind callback.
     */
    private RecordModel model;

    public RecordPresenter(RecordView mView) {
        super(mView);
        model = new RecordModel(this);
    }

    public void setPcOut(final RecordActivity activity) {
        // Repeated calls inside the fast-click window are dropped silently.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        SocketIoService.setPcOut(new Callback() {
            @Override
            public void call(final int code, final String errmsg, JSONObject obj) {
                // The socket reply can arrive after the view is gone, so mView is checked and the
                // UI work is posted to the activity's UI thread.
                if (mView != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Code 0 is the success case: recordType is set to 1 before the
                            // activity finishes; any other code shows the error text.
                            if (code == 0) {
                                mView.showToast(mView.getResourceString(R.string.exit_pc_success));
                                SocketIoService.recordType = 1;
                                activity.finish();
                            } else {
                                mView.showToast(errmsg);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 解除绑定
     */
    public void doUnbind() {
        model.unbindPC();
    }


    /**
     * 初始化实时语音识别引擎
     *
     * @param context
     */
    public void initASREngine(final Context context) {
        CloudLASRRealTimeUtils.getInstance().setOnASRRealTimeSpeakingCallback(new CloudLASRRealTimeUtils.OnASRRealTimeSpeakingCallback() {
            @Override
            public void onResults(JSONObject jobject) {
                int errno = jobject.optInt("errno");
                // Results with errno 8 send data.var with flag false, and errno 0 sends
                // data.onebest with flag true; for example {"errno":0,"data":{"onebest":"hi"}}
                // becomes emitSendMsg("hi", true, context). Other errno values are dropped.
                if (errno == 8) {
                    String result = jobject.optJSONObject("data").optString("var");
                    SocketIoService.emitSendMsg(result, false, context);
                } else if (errno == 0) {
                    String result = jobject.optJSONObject("data").optString("onebest");
                    SocketIoService.emitSendMsg(result, true, context);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // An engine error is not shown to the user; start is emitted to the socket again.
                SocketIoService.emitStartRecord();
            }
        });
        // Opens the SCO link before the engine is created; RecordActivity.onDestroy closes it.
        BluetoothMicrophoneSco.startBluetoothSco(VoiApplication.getGlobalContext());
        CloudLASRRealTimeUtils.getInstance().createEngine();
    }

    // ========================== unbindCallback Start ==========================

    @Override
    public void unbindSuccess() {
        // The view may be detached by the time the model answers, hence the null check.
        if (mView != null) {
            mView.showToast(mView.getResourceString(R.string.unbind_success));
        }
    }

    @Override
    public void unbindFail(String errMsg) {
        if (mView != null) {
            mView.showToast(errMsg);
        }
    }

    // ========================== unbindCallback End ==========================
}
