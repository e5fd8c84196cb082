/* Stand-in for AMap's route search. */
package com.amap.api.services.route;

public class RouteBusLineItem {
    private final String busLineName;

    public RouteBusLineItem(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getBusLineName() {
        return busLineName;
    }
}
