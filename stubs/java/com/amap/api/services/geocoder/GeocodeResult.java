/* Stand-in for AMap's geocoding service. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
