/*
 * Checks and requests Android runtime permissions given as JSON arrays of names, using the
 * activity stored in the singleton. requestPermissions saves the caller's listener in a static
 * field and asks the system only for permissions not yet granted; dispatchPermissionResult later
 * hands the system result to that listener. getInstance and setActivity must run before either
 * static method, since both read instance.activity.
 */
package com.jaltelix;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * One listener shared by all requests; each requestPermissions call replaces it, even when no
     * system request follows.
     */
    private static PermissionResultListener listener;
    private Activity activity;
    /**
     * Double-checked locking; volatile makes a fully built instance visible to other threads.
     */
    private static volatile PermissionHelper instance;

    private PermissionHelper() {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when a system request was started. Parse errors are swallowed, so an
     * invalid array, an empty one, or one whose permissions are all granted returns false; e.g.
     * ["android.permission.CAMERA"] with camera granted gives false.
     */
    public static boolean requestPermissions(String data, int requestCode, PermissionResultListener resultListener) {
        listener = resultListener;
        List<String> deniedPermissions = new ArrayList<>();
        // 检查还没有通过的权限
        try {
            List<String> permissionList = JSON.parseArray(data, String.class);
            if (null == permissionList || permissionList.isEmpty()) {
                return false;
            }
            for (String permission : permissionList) {
                if (ContextCompat.checkSelfPermission(
                        instance.activity,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
        } catch (Exception ignored) {

        }
        if (deniedPermissions.isEmpty()) {
            return false;
        }
        String[] deniedArray = new String[deniedPermissions.size()];
        deniedPermissions.toArray(deniedArray);
        // 权限还没有授予，进行申请
        ActivityCompat.requestPermissions(
                instance.activity,
                deniedArray,
                requestCode);
        return true;
    }

    /**
     * Unlike requestPermissions, parse errors are not caught here and reach the caller. Returns
     * true at the first permission that is not granted.
     */
    public static boolean hasDeniedPermission(String data) {
        List<String> permissionList = JSON.parseArray(data, String.class);
        if (null == permissionList || permissionList.isEmpty()) {
            return false;
        }
        for (String permission : permissionList) {
            if (ContextCompat.checkSelfPermission(
                    instance.activity,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards to the listener from the latest requestPermissions call; filtering by request code
     * is left to that listener.
     */
    public void dispatchPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

}
