// Stand-in for the LocationService helper from Baidu's location demo, over the location SDK
// (neither is served by any registry): only the members this app calls; it has no GPS.
package com.baidu.location.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * After start(), posts a fix to the listeners on the main thread right away and then every
 * scan span (ms) until stop(). The position comes from the system properties
 * location.latitude, location.longitude, location.city and location.address, read for each fix;
 * the default is a point in Wuhan.
 */
public class LocationService {
    private static final int DEFAULT_SCAN_SPAN = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = getDefaultLocationClientOption();
    private boolean started;

    private final Runnable tick = this::deliverFix;

    public LocationService(Context context) { }

    public boolean registerListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return listener != null;
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** The new option applies from the next fix on. */
    public boolean setLocationOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
        return option != null;
    }

    /** A fresh option with a scan span of 60000 ms. */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption defaults = new LocationClientOption();
        defaults.setScanSpan(DEFAULT_SCAN_SPAN);
        return defaults;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(tick);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private void deliverFix() {
        if (!started) {
            return;
        }
        BDLocation fix = currentFix();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
        int span = option.getScanSpan();
        if (span >= 1000) {
            handler.postDelayed(tick, span);
        }
    }

    private static BDLocation currentFix() {
        double latitude = Double.parseDouble(System.getProperty("location.latitude", "30.5728"));
        double longitude = Double.parseDouble(System.getProperty("location.longitude", "114.2792"));
        String city = System.getProperty("location.city", "武汉市");
        String address = System.getProperty("location.address", "湖北省武汉市江汉区解放大道");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return new BDLocation(latitude, longitude, city, address, time);
    }
}
