/*
 * Stand-in for AMap's location SDK (a device): LocationManager's fix with its place's city; error 12 without one.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import stub.StubData;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Delivers one fix per call, posted to the main thread; AMap's client, unless set to locate
     * once, keeps delivering fixes until stopLocation.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        AMapLocation location = fix == null
                ? new AMapLocation(new Location(LocationManager.GPS_PROVIDER), "", 12)
                : new AMapLocation(fix, StubData.text(StubData.nearestPlace(fix.getLatitude(), fix.getLongitude(), Double.MAX_VALUE), "city"), 0);
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }
}
