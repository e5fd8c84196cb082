/* Stand-in for AMap's route search. */
package com.amap.api.services.route;

public class RidePath extends Path {
    public RidePath(float distance, long duration) {
        super(distance, duration);
    }
}
