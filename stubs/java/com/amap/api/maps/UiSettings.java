/* Stand-in for AMap's map SDK. */
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
