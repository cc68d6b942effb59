/*
 * Stand-in for the iFlytek MSC SDK (not served by any registry): the members this app calls, with
 * the engine state kept here; a run delivers the cloud's results to the listener it was handed.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
