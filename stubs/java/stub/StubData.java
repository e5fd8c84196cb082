/* Data for the stand-ins: stubs/data.json, or the file that tvorder.stubs names. Points are [lat, lng]. */
package stub;

import android.location.Location;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class StubData {
    public static JsonObject load() {
        String path = System.getProperty("tvorder.stubs", "stubs/data.json");
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Straight-line metres from the point to a [latitude, longitude] pair. */
    public static float distance(double latitude, double longitude, JsonElement point) {
        JsonArray pair = point.getAsJsonArray();
        return distance(latitude, longitude, pair.get(0).getAsDouble(), pair.get(1).getAsDouble());
    }

    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /** The place nearest to the point within radius metres, or an empty one. */
    public static JsonObject nearestPlace(double latitude, double longitude, double radius) {
        JsonObject nearest = new JsonObject();
        for (JsonElement place : load().getAsJsonArray("places")) {
            float metres = distance(latitude, longitude, place.getAsJsonObject().get("point"));
            if (metres <= radius) {
                radius = metres;
                nearest = place.getAsJsonObject();
            }
        }
        return nearest;
    }

    public static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }
}
