// Stands in for AMap location's LocationManagerProxy: no network or GPS. It reports the fix
// a test sets, else the one in the system property amap.fix, else none.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private static String testFix;
    private final List<AMapLocationListener> listeners = new ArrayList<>();

    /** For tests: "latitude,longitude,city,address" (e.g. "30.5,120.2,杭州市,西湖区"); null drops it. */
    public static void setFix(String fix) {
        testFix = fix;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    // The fix, if any, comes once on the main thread, as the SDK's callbacks do.
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        final AMapLocation fix = currentFix();
        listeners.add(listener);
        if (fix != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onLocationChanged(fix);
                    }
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }

    private static AMapLocation currentFix() {
        String fix = testFix != null ? testFix : System.getProperty("amap.fix");
        if (fix == null || fix.isEmpty()) {
            return null;
        }
        String[] parts = fix.split(",", 4);
        return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                parts.length > 2 ? parts[2] : "", parts.length > 3 ? parts[3] : "");
    }
}
