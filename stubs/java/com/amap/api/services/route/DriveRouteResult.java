/* Stand-in for AMap's route search. */
package com.amap.api.services.route;

public class DriveRouteResult {
}
