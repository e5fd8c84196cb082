/* Stand-in for AMap's map SDK. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
