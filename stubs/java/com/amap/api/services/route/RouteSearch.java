/*
 * Stand-in for AMap's route search (its servers), answering on the main thread: a straight ride at an e-bike's
 * speed; the bus lines of stubs/data.json near both ends, else one change between them.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.StubData;

public class RouteSearch {
    /** Metres walked to or from a stop, or between stops to change lines. */
    private static final float NEAR = 800;
    private static final float BUS_SPEED = 15 / 3.6f;
    private static final float EBIKE_SPEED = 20 / 3.6f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Measures a straight line at a fixed 20 km/h (5.56 m/s) instead of planning a road route as
     * AMap does: 1000 m gives 180 s.
     */
    public void calculateRideRouteAsyn(RideRouteQuery query) {
        float distance = distance(query.fromAndTo.from, query.fromAndTo.to);
        RidePath path = new RidePath(distance, (long) (distance / EBIKE_SPEED));
        handler.post(() -> listener.onRideRouteSearched(new RideRouteResult(Collections.singletonList(path)), 1000));
    }

    /**
     * Ignores mode, city and night flag, which AMap uses. Lines with stops within 800 m of both
     * ends form one single-step path. Failing that, only the first line pair is used whose second
     * line passes near a stop of the first. Otherwise the result has no path. All times use a flat
     * 15 km/h.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        List<JsonObject> lines = new ArrayList<>();
        List<RouteBusLineItem> direct = new ArrayList<>();
        for (JsonElement element : StubData.load().getAsJsonArray("busLines")) {
            JsonObject line = element.getAsJsonObject();
            lines.add(line);
            if (isNear(line, from) && isNear(line, to)) {
                direct.add(new RouteBusLineItem(line.get("name").getAsString()));
            }
        }
        List<BusPath> paths = new ArrayList<>();
        if (!direct.isEmpty()) {
            paths.add(busPath(distance(from, to), Collections.singletonList(new BusStep(direct))));
        }
        for (JsonObject first : lines) {
            for (JsonObject second : lines) {
                for (JsonElement stop : first.getAsJsonArray("stops")) {
                    LatLonPoint change = new LatLonPoint(stop.getAsJsonArray().get(0).getAsDouble(), stop.getAsJsonArray().get(1).getAsDouble());
                    if (paths.isEmpty() && isNear(first, from) && isNear(second, to) && isNear(second, change)) {
                        paths.add(busPath(distance(from, change) + distance(change, to), Arrays.asList(step(first), step(second))));
                    }
                }
            }
        }
        handler.post(() -> listener.onBusRouteSearched(new BusRouteResult(paths), 1000));
    }

    private static BusStep step(JsonObject line) {
        return new BusStep(Collections.singletonList(new RouteBusLineItem(line.get("name").getAsString())));
    }

    private static BusPath busPath(float distance, List<BusStep> steps) {
        return new BusPath(distance, (long) (distance / BUS_SPEED), steps);
    }

    private static boolean isNear(JsonObject line, LatLonPoint point) {
        for (JsonElement stop : line.getAsJsonArray("stops")) {
            if (StubData.distance(point.getLatitude(), point.getLongitude(), stop) <= NEAR) {
                return true;
            }
        }
        return false;
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        return StubData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
