/*
 * Distance helpers: metres from the device's last stored fix to a point, and display text for a
 * metre count.
 */
package com.zenvitra.util;

import android.location.Location;

import utils.BigdUtils;

public class MapUtils {
    /** Whole metres from the last device fix, 0 without one. */
    public static int getDistance(double latitude, double longitude) {
        Location location = MapManager.getInstance().getLocation();
        if (location == null) {
            return 0;
        }
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, results);
        // distanceBetween writes the metres into results[0], and Math.round turns that float into
        // an int, so 1234.6 becomes 1235.
        return Math.round(results[0]);
    }

    /** "850m" below 1000 metres, else "2.3km". */
    public static String formatDistance(long metres) {
        // For 2350, div gives 2.35, which rounds half up to 2.4, giving "2.4km". For 1000 the
        // result is "1.0km".
        return metres < 1000 ? metres + "m" : BigdUtils.div(metres, 1000, 1) + "km";
    }
}
