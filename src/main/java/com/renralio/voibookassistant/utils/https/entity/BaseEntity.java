/*
 * Generic response envelope with a numeric code, an error message and a typed data payload;
 * callers such as RecordModel compare code with CODE_SUCCESS before using the result.
 */
package com.renralio.voibookassistant.utils.https.entity;

public class BaseEntity<T> {

    private int code;
    private String errMsg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
