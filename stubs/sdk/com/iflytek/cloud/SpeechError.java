/*
 * Stand-in for the iFlytek MSC SDK (not served by any registry): the members this app calls, with
 * the engine state kept here; a run delivers the cloud's results to the listener it was handed.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
