/*
 * Server reply to one request: status code, error message and an optional data object.
 */
package com.renralio.voibookassistant.utils.socket;

import org.json.JSONObject;

/**
 * 服务端对一次请求的应答
 */
public interface Callback {
    void call(int code, String errmsg, JSONObject obj);
}
