/* Stand-in for AMap's map SDK. */
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Title is dropped here; AMap's marker keeps it.
     */
    public void setTitle(String title) {
    }

    public void setClickable(boolean clickable) {
    }
}
