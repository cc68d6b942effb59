/*
 * Stand-in for AISpeech's real-time cloud recognition helper (not served by any registry): keeps the
 * callback and the engine's created/started state; a run delivers the cloud's results to the callback.
 */
package com.aispeech;

import org.json.JSONObject;

public class CloudLASRRealTimeUtils {

    public interface OnASRRealTimeSpeakingCallback {
        void onResults(JSONObject jobject);

        void onError(int errorCode, String error);
    }

    private static final CloudLASRRealTimeUtils instance = new CloudLASRRealTimeUtils();
    private OnASRRealTimeSpeakingCallback callback;
    private boolean created;
    private boolean started;

    public static CloudLASRRealTimeUtils getInstance() {
        return instance;
    }

    public void setOnASRRealTimeSpeakingCallback(OnASRRealTimeSpeakingCallback callback) {
        this.callback = callback;
    }

    public OnASRRealTimeSpeakingCallback getCallback() {
        return callback;
    }

    public void createEngine() {
        created = true;
    }

    /** Starting an engine that was never created reports an error, as the cloud engine does. */
    public void startEngine() {
        if (!created) {
            if (callback != null) {
                callback.onError(-1, "engine not created");
            }
            return;
        }
        started = true;
    }

    public void stopEngine() {
        started = false;
    }

    public void destroyEngine() {
        started = false;
        created = false;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isStarted() {
        return started;
    }
}
