/*
 * Stand-in for the iFlytek MSC SDK (not served by any registry): the members this app calls, with
 * the engine state kept here; a run delivers the cloud's results to the listener it was handed.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onBufferProgress(int progress, int beginPos, int endPos, String info);

    void onSpeakProgress(int progress, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
