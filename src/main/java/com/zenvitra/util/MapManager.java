/*
 * Singleton that asks the AMap client for one location fix and keeps the last good one. Each
 * startLocation call makes a new client, which stops after its first callback. The client stores
 * the fix when the error code is 0. It posts the fix on EventBus as eventmsg_get_location, whether
 * or not it succeeded.
 */
package com.zenvitra.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.zenvitra.baselib.base.BaseEventMsg;

import org.greenrobot.eventbus.EventBus;

public class MapManager {
    private static final MapManager instance = new MapManager();
    private AMapLocation mLocation;

    public static MapManager getInstance() {
        return instance;
    }

    /** Posts one location fix on EventBus. */
    public void startLocation(Context context) {
        // The application context keeps the client from holding an activity.
        AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(location -> {
            client.stopLocation();
            // A failed fix is still posted, but it does not replace the stored one, so readers
            // keep the previous good location.
            if (location.getErrorCode() == 0) {
                mLocation = location;
            }
            EventBus.getDefault().post(new BaseEventMsg("eventmsg_get_location", location));
        });
        client.startLocation();
    }

    /** The last fix, null before the first. */
    public AMapLocation getLocation() {
        return mLocation;
    }

    public String getCurCity() {
        // Empty string before the first good fix.
        return mLocation == null ? "" : mLocation.getCity();
    }
}
