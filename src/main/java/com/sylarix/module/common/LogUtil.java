/*
 * Static wrappers over android.util.Log that share one default tag and one debug switch, both
 * replaced by init. Until init runs, the tag is "LogUtil" and debug and info output is on.
 */
package com.sylarix.module.common;

import android.util.Log;

/**
 * 日志输出。BaseApplication.initLogger 设定默认标签及是否输出调试/信息日志；错误日志总是输出。
 */
public class LogUtil {
    private static String defaultTag = "LogUtil";
    private static boolean debugEnabled = true;

    public static void init(String tag, boolean debug) {
        defaultTag = tag;
        debugEnabled = debug;
    }

    public static void debug(String msg) {
        debug(defaultTag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(defaultTag, msg);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(defaultTag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        // The throwable's toString becomes the message, and its stack trace is logged after it.
        Log.e(tag, String.valueOf(t), t);
    }
}
