/*
 * Stand-in for the iFlytek MSC SDK (not served by any registry): the members this app calls, with
 * the engine state kept here; a run delivers the cloud's results to the listener it was handed.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer extends SpeechEngine {
    private static SpeechRecognizer recognizer;
    private final Map<String, String> lexicons = new HashMap<>();
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private RecognizerListener listener;
    private boolean listening;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        initListener.onInit(0);
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listening = true;
        audio.reset();
        listener.onBeginOfSpeech();
        return 0;
    }

    public RecognizerListener getListener() {
        return listener;
    }

    public boolean isListening() {
        return listening;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        if (!listening) {
            return 1;
        }
        audio.write(buffer, offset, length);
        return 0;
    }

    public int getAudioLength() {
        return audio.size();
    }

    public void stopListening() {
        if (listening && listener != null) {
            listener.onEndOfSpeech();
        }
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    /**
     * In this stub the lexicon is only stored, and the listener is called with no error before the
     * method returns; the iFlytek SDK uploads the lexicon and reports the outcome to the listener
     * later.
     */
    public int updateLexicon(String name, String contents, LexiconListener lexiconListener) {
        lexicons.put(name, contents);
        lexiconListener.onLexiconUpdated(name, null);
        return 0;
    }

    public String getLexicon(String name) {
        return lexicons.get(name);
    }

    public boolean destroy() {
        listening = false;
        return true;
    }
}
