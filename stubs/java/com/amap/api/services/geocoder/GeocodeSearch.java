/* Stand-in for AMap's geocoding service (its servers): the nearest place of stubs/data.json in the radius. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import stub.StubData;

public class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the data file, not AMap's servers; no place within the radius gives all-empty fields.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        JsonObject place = StubData.nearestPlace(query.point.getLatitude(), query.point.getLongitude(), query.radius);
        RegeocodeAddress address = new RegeocodeAddress(StubData.text(place, "neighborhood"),
                StubData.text(place, "township"), StubData.text(place, "district"), StubData.text(place, "city"));
        new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(new RegeocodeResult(address), 1000));
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
