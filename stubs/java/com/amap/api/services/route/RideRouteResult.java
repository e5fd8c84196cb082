/* Stand-in for AMap's route search. */
package com.amap.api.services.route;

import java.util.List;

public class RideRouteResult {
    private final List<RidePath> paths;

    public RideRouteResult(List<RidePath> paths) {
        this.paths = paths;
    }

    public List<RidePath> getPaths() {
        return paths;
    }
}
