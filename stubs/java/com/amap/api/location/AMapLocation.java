/* Stand-in for AMap's location SDK. */
package com.amap.api.location;

import android.location.Location;

/**
 * No setters for city or error code, unlike AMap's.
 */
public class AMapLocation extends Location {
    private final String city;
    private final int errorCode;

    public AMapLocation(Location location, String city, int errorCode) {
        super(location);
        this.city = city;
        this.errorCode = errorCode;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
