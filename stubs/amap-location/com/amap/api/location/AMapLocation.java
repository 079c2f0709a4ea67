// Stands in for AMap location's AMapLocation: a good fix with its city and address.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final String city;
    private final String address;

    AMapLocation(double latitude, double longitude, String city, String address) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.city = city;
        this.address = address;
    }

    public AMapLocException getAMapException() {
        return new AMapLocException(0);
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
