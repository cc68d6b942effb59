/*
 * Singleton that requests runtime permissions. start finds the missing ones and either reports all
 * granted at once or asks the system, keeping the callback until BaseMvpActivity forwards the
 * result. onRequestPermissionsResult sorts each permission into granted, denied or denied forever
 * and reports to the stored callback once.
 */
package com.renralio.voibookassistant.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * 申请未授予的权限，并把结果交给回调
 */
public class PermissionManager {

    private static final int REQUEST_CODE = 1001;
    private static final PermissionManager instance = new PermissionManager();
    /**
     * Holds a single pending callback; a second start before the result arrives replaces the
     * first.
     */
    private OnPermissionCallback callback;

    public static PermissionManager getInstance() {
        return instance;
    }

    public void start(Activity activity, String[] permissions, OnPermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing the callback is not stored and only onAllGranted runs.
        if (missing.isEmpty()) {
            callback.onAllGranted();
            return;
        }
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Ignores other request codes and results that arrive with no pending callback, e.g. a
        // second delivery.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        OnPermissionCallback result = callback;
        // Cleared before dispatch so a callback that calls start again can register a new request.
        callback = null;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> deniedForever = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                denied.add(permissions[i]);
            } else {
                deniedForever.add(permissions[i]);
            }
        }
        // onGranted can fire alongside one later call; forever wins over denied, so with one of
        // each only onDeniedForever runs, with the forever list.
        if (!granted.isEmpty()) {
            result.onGranted(granted);
        }
        if (!deniedForever.isEmpty()) {
            result.onDeniedForever(deniedForever);
        } else if (!denied.isEmpty()) {
            result.onDenied(denied);
        } else {
            // Reached when no permission was denied, so onAllGranted follows any onGranted call.
            result.onAllGranted();
        }
    }

    /**
     * Android 11 起打开本应用的“所有文件访问权限”设置页
     */
    public static void requestManageAppAllFilePermission(Activity activity) {
        // Does nothing below Android 11 (R).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }
}
