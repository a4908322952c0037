/*
 * Checks and requests runtime permissions, holding one callback in a static field between a
 * request and its result. requestPermission stores the callback and asks the system with request
 * code 1. The activity's onRequestPermissionsResult has to pass its arguments to
 * requestPermissionsResult, which collects the denied permissions and calls back. A second request
 * made before the first result arrives replaces the stored callback.
 */
package com.brireren.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static boolean hasPermission(Activity context, String permission){
        if (TextUtils.isEmpty(permission)) {
            return true;
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        int phoneSdkVersion = Build.VERSION.SDK_INT;
        boolean hasPermission = true;
        // Runtime checks apply only when the app targets API 23 or later and the device also runs
        // it; otherwise the permission counts as granted.
        if (targetSdkVersion >= Build.VERSION_CODES.M && phoneSdkVersion >= Build.VERSION_CODES.M) {
            hasPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }

    private static final int REQUEST_CODE = 1;

    public static void requestPermission(Activity activity, List<String> permissions, PermissionCallBack permissionCallBack) {
        mPermissionCallBack = permissionCallBack;
        // A null or empty list calls allowPermission at once, without asking the system.
        if (permissions != null && permissions.size() > 0) {
            LogUtils.i("请求权限");
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
        } else {
            LogUtils.i("所求权限已取得");
            permissionCallBack.allowPermission();
        }
    }

    public static void requestPermissionsResult(int requestCode,
                                                String[] permissions,
                                                int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // An empty result array, which Android delivers when the request is interrupted,
            // produces no callback.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                // Results pair with permissions by index, e.g. [A, B] with [GRANTED, DENIED]
                // yields refusePermission([B]).
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                if (mPermissionCallBack == null) {
                    return;
                }
                if (deniedPermissions.isEmpty()) {
                    mPermissionCallBack.allowPermission();
                } else {
                    mPermissionCallBack.refusePermission(deniedPermissions);
                }
            }
        }
    }

    private static PermissionCallBack mPermissionCallBack;

    public interface PermissionCallBack {

        void allowPermission();

        void refusePermission(List<String> permissions);

    }
}
