/*
 * Stand-in for the iFlytek MSC SDK (not served by any registry): the members this app calls, with
 * the engine state kept here; a run delivers the cloud's results to the listener it was handed.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer extends SpeechEngine {
    private static SpeechSynthesizer synthesizer;
    private SynthesizerListener listener;
    private String text;
    private boolean speaking;
    private boolean paused;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        synthesizer = new SpeechSynthesizer();
        initListener.onInit(0);
        return synthesizer;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.text = text;
        this.listener = listener;
        speaking = true;
        paused = false;
        listener.onSpeakBegin();
        return 0;
    }

    public String getText() {
        return text;
    }

    /** True while a text is being spoken, paused or not. */
    public boolean isSpeaking() {
        return speaking;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        speaking = false;
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
