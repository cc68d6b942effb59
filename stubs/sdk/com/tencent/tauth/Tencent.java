/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry): opens the QQ chat with a number
 * through the QQ client's own link, as the SDK does.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int startWPAConversation(Activity activity, String uin, String sigt) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1&src_type=web&web_src=" + appId));
        activity.startActivity(intent);
        return 0;
    }
}
