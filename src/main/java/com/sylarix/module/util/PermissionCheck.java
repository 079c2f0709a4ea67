/*
 * Handles the runtime-permission flow for one Activity. requestPermissions sends the request under
 * a fixed code. The Activity's result callback must be passed on to onRequestPermissionsResult,
 * which reports each permission in the result separately and in order. Each one is reported as
 * granted, denied, or denied with no further prompting, and the last case also opens a dialog
 * whose left button leads to this app's system settings page.
 */
package com.sylarix.module.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.sylarix.module.widget.PermissionSettingDialog;

/**
 * 运行时权限：请求结果经 BaseActivity.onRequestPermissionsResult 交给 onRequestPermissionsResult。
 * 被拒绝且不再询问时，提示去设置页开启。
 */
public class PermissionCheck {
    /** onFail type: denied this time */
    public static final int DENIED = 1;
    /** onFail type: denied with "don't ask again" */
    public static final int DENIED_FOREVER = 2;
    /**
     * Only results that carry this code are handled, so other requests going through the same
     * Activity callback pass by untouched.
     */
    private static final int REQUEST_CODE = 0x7e01;

    public interface OnPermissionCheckListener {
        void onSuccess(String permission);

        void onFail(String permission, int type);
    }

    private final Activity activity;
    private OnPermissionCheckListener listener;

    public PermissionCheck(Activity activity) {
        this.activity = activity;
    }

    public void setOnPermissionCheckListener(OnPermissionCheckListener listener) {
        this.listener = listener;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are dropped when no listener is set at the time they arrive.
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // The index guard treats a permission with no matching result as not granted; an
            // interrupted request, for example, gives an empty result array.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                listener.onSuccess(permissions[i]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                listener.onFail(permissions[i], DENIED);
            } else {
                listener.onFail(permissions[i], DENIED_FOREVER);
                // One dialog is shown per such permission, so several permissions denied this way
                // in one result open several dialogs.
                showSettingDialog();
            }
        }
    }

    private void showSettingDialog() {
        final PermissionSettingDialog dialog = new PermissionSettingDialog(activity);
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens this app's own details page in system settings, where its permissions can
                // be switched on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
