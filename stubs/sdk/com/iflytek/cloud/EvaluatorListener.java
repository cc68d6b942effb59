/*
 * Stand-in for the iFlytek MSC SDK (not served by any registry): the members this app calls, with
 * the engine state kept here; a run delivers the cloud's results to the listener it was handed.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
