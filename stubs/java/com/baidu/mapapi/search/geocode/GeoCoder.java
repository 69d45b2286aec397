// Stand-in for Baidu's map search SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reverse geocoding from a local list of places: the "places" array in the file named by the system
 * property baidu.places (default stubs/baidu/places.json, relative to the working directory),
 * each entry {"name", "address", "lat", "lng"}. A result holds the places within 2 km of the
 * point, nearest first, at most 10; it is computed and delivered on the main thread, posted.
 */
public class GeoCoder {
    private static final double MAX_DISTANCE_M = 2000;
    private static final int MAX_PLACES = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() { }
    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false, and delivers nothing, without a point or after destroy(). */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            List<PoiInfo> places = placesNear(point);
            String address = places.isEmpty() ? "" : places.get(0).address;
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address, places));
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static List<PoiInfo> placesNear(final LatLng point) {
        List<PoiInfo> near = new ArrayList<>();
        String path = System.getProperty("baidu.places", "stubs/baidu/places.json");
        try {
            String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            JSONArray entries = new JSONObject(json).getJSONArray("places");
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                PoiInfo place = new PoiInfo();
                place.name = entry.getString("name");
                place.address = entry.getString("address");
                place.location = new LatLng(entry.getDouble("lat"), entry.getDouble("lng"));
                if (distance(point, place.location) <= MAX_DISTANCE_M) {
                    near.add(place);
                }
            }
        } catch (Exception e) {
            Log.w("GeoCoder", "cannot read places from " + path, e);
            return near;
        }
        Collections.sort(near,
                (a, b) -> Double.compare(distance(point, a.location), distance(point, b.location)));
        return near.size() > MAX_PLACES ? new ArrayList<>(near.subList(0, MAX_PLACES)) : near;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
