/* Stand-in for AMap's route search. */
package com.amap.api.services.route;

import java.util.List;

public class BusStep {
    private final List<RouteBusLineItem> busLines;

    public BusStep(List<RouteBusLineItem> busLines) {
        this.busLines = busLines;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }
}
