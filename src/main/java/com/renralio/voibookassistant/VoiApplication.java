/*
 * Application entry that keeps the application context in a static field for helpers with no
 * context of their own, starts the iFlytek engine when the process starts, and offers a separate
 * Umeng analytics init to run later.
 */
package com.renralio.voibookassistant;

import android.app.Application;
import android.content.Context;

import com.renralio.voibookassistant.utils.iflytek.IflytekService;
import com.umeng.commonsdk.UMConfigure;

public class VoiApplication extends Application {

    private static Context globalContext;

    @Override
    public void onCreate() {
        super.onCreate();
        globalContext = getApplicationContext();
        // 讯飞引擎须最先初始化
        IflytekService.getInstance().init(globalContext);
    }

    /**
     * Returns null if read before onCreate has stored the context.
     */
    public static Context getGlobalContext() {
        return globalContext;
    }

    /**
     * 同意用户协议后初始化友盟统计
     */
    public static void initUm(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
