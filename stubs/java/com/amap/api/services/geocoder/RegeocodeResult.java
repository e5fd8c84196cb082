/* Stand-in for AMap's geocoding service. */
package com.amap.api.services.geocoder;

/**
 * Holds no query, unlike AMap's.
 */
public class RegeocodeResult {
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
