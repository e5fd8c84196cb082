/* Stand-in for AMap's route search. */
package com.amap.api.services.route;

import java.util.List;

/**
 * Lacks AMap's cost and walk fields.
 */
public class BusPath extends Path {
    private final List<BusStep> steps;

    public BusPath(float distance, long duration, List<BusStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
