/* Stand-in for AMap's geocoding service. */
package com.amap.api.services.geocoder;

/**
 * Four fixed fields; AMap's class has setters and many more.
 */
public class RegeocodeAddress {
    private final String neighborhood;
    private final String township;
    private final String district;
    private final String city;

    public RegeocodeAddress(String neighborhood, String township, String district, String city) {
        this.neighborhood = neighborhood;
        this.township = township;
        this.district = district;
        this.city = city;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getTownship() {
        return township;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }
}
