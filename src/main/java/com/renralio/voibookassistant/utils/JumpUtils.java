/*
 * Opens a QQ customer-service chat from an activity: goToContactQQ rejects an empty number with a
 * toast, then uses isQQInstalled to confirm the QQ package is present before starting the
 * conversation through the Tencent SDK.
 */
package com.renralio.voibookassistant.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.renralio.voibookassistant.VoiApplication;

public class JumpUtils {


    /**
     * 是否安装了QQ
     */
    public static boolean isQQInstalled() {
        PackageManager manager = VoiApplication.getGlobalContext().getPackageManager();
        try {
            // Only whether the lookup succeeds matters; a missing package throws
            // NameNotFoundException, which becomes false.
            manager.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void goToContactQQ(Activity activity, String qq) {
        if (TextUtils.isEmpty(qq)) {
            Toast.makeText(VoiApplication.getGlobalContext(), "无法打开qq客服，请尝试重启或检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isQQInstalled()) {
            // Each call creates a new Tencent instance from the application context, not the
            // activity.
            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", VoiApplication.getGlobalContext());
            tencent.startWPAConversation(activity, qq, "");
        } else {
            Toast.makeText(VoiApplication.getGlobalContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
