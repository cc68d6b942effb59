/*
 * Debounces clicks with one shared timestamp across all callers.
 */
package com.renralio.voibookassistant.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class DoubleUtils {

    private static final long MIN_CLICK_DELAY_TIME = 800;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        // A rejected click leaves lastClickTime unchanged, so taps at 0, 500 and 900 ms return
        // false, true, false.
        if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
