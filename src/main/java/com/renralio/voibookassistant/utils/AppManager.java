/*
 * Process-wide registry of open activities: BaseMvpActivity adds itself in onCreate and removes
 * itself in onDestroy, and currentActivity walks from the newest entry to find one not yet
 * destroyed.
 */
package com.renralio.voibookassistant.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录已打开的页面
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 最近打开且未销毁的页面
     */
    public Activity currentActivity() {
        // Searches from the top of the stack down and skips destroyed entries; returns null when
        // the stack is empty or every entry is destroyed.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (!activityStack.get(i).isDestroyed()) {
                return activityStack.get(i);
            }
        }
        return null;
    }
}
