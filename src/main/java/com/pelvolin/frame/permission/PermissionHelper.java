/*
 * Checks a fixed permission group and answers through the action at once when nothing is missing
 * or the device is older than M. Otherwise it adds a headless platform Fragment that carries the
 * missing list and the action. That fragment makes the request in onCreate, removes itself when
 * the result arrives, and then reports success or the first denied permission. Its fields are
 * plain references set before the add, so they are lost if the system recreates it.
 */
package com.pelvolin.frame.permission;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。已全部获得时直接回调 onGranted；否则由一个不可见的 Fragment 向系统申请，
 * 在其 onRequestPermissionsResult 中回调结果（调用者的 Activity 无需转发结果）。
 */
public class PermissionHelper {

    private static final String   FRAGMENT_TAG        = "frame_permission_helper";
    private static final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] PHONE_STATE         = {Manifest.permission.READ_PHONE_STATE};

    public static void requestLocationPermission(Activity activity, PermissionsResultAction action) {
        request(activity, LOCATION_PERMISSION, action);
    }

    /**
     * A Fragment with no Activity passes null, and request then returns without any callback.
     */
    public static void requestLocationPermission(Fragment fragment, PermissionsResultAction action) {
        request(fragment.getActivity(), LOCATION_PERMISSION, action);
    }

    public static void requestReadPhoneStatePermission(Activity activity, PermissionsResultAction action) {
        request(activity, PHONE_STATE, action);
    }

    public static void requestReadPhoneStatePermission(Fragment fragment, PermissionsResultAction action) {
        request(fragment.getActivity(), PHONE_STATE, action);
    }

    @SuppressWarnings("deprecation")
    private static void request(Activity activity, String[] permissions, PermissionsResultAction action) {
        // A null activity or action makes the call a no-op, with no callback at all.
        if (activity == null || action == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, onGranted runs synchronously on the calling thread
        // before request returns.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // Before M, permissions cannot be requested at runtime, so the first missing one is
        // reported as denied straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            action.onDenied(missing.get(0));
            return;
        }
        // A finishing Activity gets no fragment and never receives a callback.
        if (activity.isFinishing()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // Only the missing permissions are requested. For example, if fine location is granted and
        // coarse is not, only coarse is asked for.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.action = action;
        FragmentManager fm = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go ahead even after the Activity has saved its
        // state. The request itself is sent from the fragment's onCreate.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 不可见的 Fragment：添加后申请权限，收到结果后回调并移除自己
     */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends android.app.Fragment {

        /**
         * Results with any other request code are ignored in onRequestPermissionsResult.
         */
        private static final int REQUEST_CODE = 0x71;

        String[]                permissions;
        PermissionsResultAction action;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || action == null) {
                // 被系统重建时没有回调对象，直接移除
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The action is cleared before the callback, so a repeated delivery finds null and
            // cannot report twice.
            PermissionsResultAction callback = action;
            action = null;
            remove();
            if (callback == null) {
                return;
            }
            String denied = null;
            // An empty result array counts as a denial of the first requested permission.
            if (grantResults == null || grantResults.length == 0) {
                denied = this.permissions[0];
            } else {
                // grantResults is parallel to the permissions argument, and only the first
                // non-granted entry is reported.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denied = permissions[i];
                        break;
                    }
                }
            }
            if (denied == null) {
                callback.onGranted();
            } else {
                callback.onDenied(denied);
            }
        }

        /**
         * With no FragmentManager, meaning the fragment is not attached, nothing is removed.
         */
        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
