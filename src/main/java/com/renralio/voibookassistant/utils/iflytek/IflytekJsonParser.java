/*
 * Turns one iFlytek dictation JSON result into text by joining the first candidate word of each
 * segment in order.
 */
package com.renralio.voibookassistant.utils.iflytek;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果
 */
public class IflytekJsonParser {

    /**
     * 拼接 ws[].cw[0].w
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            // On any JSON error the words gathered so far are returned, e.g. an empty string when
            // ws is missing.
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
