/*
 * Shows short, long or centered toasts, and does nothing when the context is null or the message
 * is null or empty; the network-error message goes through the same short path.
 */
package com.sylarix.module.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示信息；空文本不提示。
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showCenterToast(Context context, String msg) {
        if (context == null || StringUtils2.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // CENTER with zero offsets puts the toast in the middle of the screen instead of its
        // default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNetworkError(Context context) {
        show(context, "网络不给力，请检查网络后重试");
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || StringUtils2.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}
