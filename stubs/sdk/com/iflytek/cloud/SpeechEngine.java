/*
 * Stand-in for the iFlytek MSC SDK (not served by any registry): the parameters that the
 * recognizer and the synthesizer keep.
 */
package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Map;

public abstract class SpeechEngine {
    private final Map<String, String> params = new HashMap<>();

    /** "params" with null clears them all; null clears one. */
    public void setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public String getParameter(String key) {
        return params.get(key);
    }
}
