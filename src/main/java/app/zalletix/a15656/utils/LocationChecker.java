/*
 * Reports location as on when the system location service exists and either the GPS or the network
 * provider is enabled.
 */
package app.zalletix.a15656.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 系统定位服务是否打开（GPS 或网络定位任一）。
 */
public class LocationChecker {

    public static boolean isLocationEnabled(Context context) {
        // A device without the service counts as off rather than failing.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
