/*
 * Each instance keeps its own last accepted time on the elapsedRealtime clock, and rejected clicks
 * leave it unchanged, so taps at start, +500 ms and +900 ms give false, true, false.
 */
package com.sylarix.module.util;

import android.os.SystemClock;

/**
 * 防止连续点击：距上次有效点击不足间隔的点击算作过快。
 */
public class ClickAvoider {
    private static final long INTERVAL = 800;
    private long lastClickTime;

    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
