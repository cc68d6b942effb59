package com.renralio.voibookassistant.utils.permission;

import java.util.ArrayList;

/**
 * Outcome of a PermissionManager request: the permissions granted, all granted, denied, or denied
 * with no further prompt.
 */
public interface OnPermissionCallback {

    void onGranted(ArrayList<String> grantedPermissions);

    void onAllGranted();

    void onDenied(ArrayList<String> deniedPermissions);

    void onDeniedForever(ArrayList<String> deniedPermissions);
}
