/*
 * Obtains one position fix from the AMap location service and passes it to up to two callbacks.
 * startLocation creates a manager and registers this object for updates. onLocationChanged reports
 * the first fix whose error code is 0 and then stops, which makes the request one-shot. Set the
 * listeners before starting, because a fix is reported only to listeners that are already set.
 */
package app.zalletix.a15656.center;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class OnceLocation implements AMapLocationListener {
    private LocationManagerProxy locationManager;
    private OnLocationListener locationListener;
    private OnLocationListener2 locationListener2;

    public interface OnLocationListener {
        void onLocation(double latitude, double longtitude, String cityName);
    }

    public interface OnLocationListener2 {
        void onLocation(double latitude, double longtitude, String cityName, String address);
    }

    public OnLocationListener getListener() {
        return locationListener;
    }

    public void setListener(OnLocationListener listener) {
        this.locationListener = listener;
    }

    public void setListener2(OnLocationListener2 listener) {
        this.locationListener2 = listener;
    }

    /**
     * 开启定位
     */
    public void startLocation(Context context) {
        // The null check means a second call while a request is running starts nothing new; the
        // request uses the lbs provider with 20000 ms and 10 as its minimum time and distance.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(context);
            locationManager.requestLocationData("lbs", 20000L, 10, this);
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        // Cleared on every call, so the next startLocation builds a fresh manager.
        locationManager = null;
    }

    /**
     * The platform callbacks are required by the interface but left empty; only the AMapLocation
     * overload below reports results.
     */
    @Override
    public void onLocationChanged(Location paramLocation) {
    }

    @Override
    public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {
    }

    @Override
    public void onProviderEnabled(String paramString) {
    }

    @Override
    public void onProviderDisabled(String paramString) {
    }

    @Override
    public void onLocationChanged(AMapLocation paramAMapLocation) {
        // A fix with a nonzero error code is ignored, and updates keep coming until a good fix
        // arrives or stopLocation is called.
        if (null != paramAMapLocation && paramAMapLocation.getAMapException().getErrorCode() == 0) {
            //定位数据解析成功
            if (null != locationListener)
                locationListener.onLocation(paramAMapLocation.getLatitude(), paramAMapLocation.getLongitude(),
                        paramAMapLocation.getCity());
            if (null != locationListener2)
                locationListener2.onLocation(paramAMapLocation.getLatitude(), paramAMapLocation.getLongitude(),
                        paramAMapLocation.getAddress(), paramAMapLocation.getAddress());
            stopLocation();
        }
    }
}
