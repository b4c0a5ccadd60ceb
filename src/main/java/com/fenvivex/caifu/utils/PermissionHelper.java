/*
 * Requests runtime permissions through a builder. request() finds the missing permissions and
 * either reports success at once or asks the system. The activity must forward its permission
 * result to onRequestPermissionsResult, which splits it into granted and denied lists. Both paths
 * cast the activity to PermissionCallback, so it must implement that interface.
 */
package com.fenvivex.caifu.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：全部已授予时直接回调，否则向系统申请，结果由 onRequestPermissionsResult 转给回调
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onEasyPermissionGranted(int requestCode, String... perms);

        void onEasyPermissionDenied(int requestCode, String... perms);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private Activity mActivity;
        private int mRequestCode;
        /**
         * Defaults to an empty array, so request() with no permissions reports granted at once
         * with an empty list.
         */
        private String[] mPermissions = new String[0];
        private String mRationale;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder addRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Builder permissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public Builder rationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        /**
         * Only permissions not yet granted are asked for; the rationale flag is set if any one of
         * them should show a rationale.
         */
        public void request() {
            List<String> needs = new ArrayList<>();
            boolean showRationale = false;
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    needs.add(permission);
                    showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
                }
            }
            // With nothing missing, the callback runs synchronously and gets the full requested
            // list, not an empty one, and no system dialog appears.
            if (needs.isEmpty()) {
                ((PermissionCallback) mActivity).onEasyPermissionGranted(mRequestCode, mPermissions);
                return;
            }
            // 用户拒绝过一次时先说明原因
            if (showRationale && mRationale != null) {
                Toast.makeText(mActivity, mRationale, Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(mActivity, needs.toArray(new String[needs.size()]), mRequestCode);
        }
    }

    public static void onRequestPermissionsResult(Object activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result entry counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // One denial makes the whole request denied, and the callback then gets only the denied
        // names. For example, CAMERA granted with STORAGE denied gives onEasyPermissionDenied with
        // [STORAGE].
        PermissionCallback callback = (PermissionCallback) activity;
        // 申请被中断时两个数组都为空，按拒绝处理
        if (permissions.length > 0 && denied.isEmpty()) {
            callback.onEasyPermissionGranted(requestCode, granted.toArray(new String[granted.size()]));
        } else {
            callback.onEasyPermissionDenied(requestCode, denied.toArray(new String[denied.size()]));
        }
    }
}
