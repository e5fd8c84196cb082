/* Stand-in for AMap's map SDK. */
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
    }
}
