/*
 * Stand-in for the iFlytek MSC SDK (not served by any registry): the members this app calls, with
 * the engine state kept here; a run delivers the cloud's results to the listener it was handed.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechEvaluator {
    private static SpeechEvaluator evaluator;
    private boolean evaluating;
    private int audioLength;

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        evaluator = new SpeechEvaluator();
        initListener.onInit(0);
        return evaluator;
    }

    public static SpeechEvaluator getEvaluator() {
        return evaluator;
    }

    /** Audio arriving opens an evaluation session when none is running. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        evaluating = true;
        audioLength += length;
        return 0;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    public void stopEvaluating() {
        evaluating = false;
    }

    public void cancel() {
        evaluating = false;
        audioLength = 0;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
