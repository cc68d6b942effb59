/*
 * Stand-in for Umeng's analytics SDK (an analytics service, not rebuilt here): remembers that the
 * statistics were initialised and for which device type.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = context != null && deviceType == DEVICE_TYPE_PHONE;
    }

    public static boolean isInit() {
        return initialized;
    }
}
