/*
 * Keeps the device's newest known location and turns it into one line of address text. init stores
 * the application context and the LocationManager, then calls startIfPermitted, which seeds the
 * fix with the newest last-known location among enabled providers and registers this object for
 * updates; onLocationChanged then overwrites that fix. myLocation calls startIfPermitted again on
 * every call and reverse-geocodes the stored fix through the one static Geocoder.
 */
package com.quavivel.jisudaozhang360xinyhnew.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.util.LogUtils;

/**
 * The device's location through the platform's LocationManager, and its address through Geocoder.
 * Listening starts once a location permission is granted.
 */
public class AmapLocationHelper implements LocationListener {

    /**
     * Null until init; myLocation before init returns "" because startIfPermitted stops on the
     * null locationManager and no fix exists.
     */
    private Context context;
    private LocationManager locationManager;
    private Location location;
    /**
     * Only ever set to true, so providers are registered at most once per instance.
     */
    private boolean listening;
    private static Geocoder geocoder;

    /** The app's one Geocoder, made on first use. */
    public static Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        }
        return geocoder;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        startIfPermitted();
    }

    /** The last known address, such as "广东省深圳市南山区…", or "" before a fix. */
    public String myLocation() {
        startIfPermitted();
        if (location == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            // getFromLocation runs synchronously on the calling thread; maxResults 1 asks only for
            // the closest match.
            List<Address> addresses = geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            if (address.getMaxAddressLineIndex() >= 0) {
                return address.getAddressLine(0);
            }
            // Fallback: province, city, district and feature name joined with no separator, with
            // null parts skipped.
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{address.getAdminArea(), address.getLocality(), address.getSubLocality(), address.getFeatureName()}) {
                if (part != null) {
                    text.append(part);
                }
            }
            return text.toString();
        } catch (IOException e) {
            LogUtils.log("AmapLocationHelper", String.valueOf(e));
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    private void startIfPermitted() {
        // Either permission suffices, and listening is set only past this check, so a call made
        // while denied can still succeed on a later call.
        if (listening || locationManager == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        listening = true;
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // Keeps the newest by fix time, e.g. a fix stamped 200 replaces one stamped 100, while
            // a fix stamped 50 is ignored.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
            // Asks for updates at most every 10,000 ms or 10 m, delivered on the main looper
            // whatever thread made this call.
            locationManager.requestLocationUpdates(provider, 10_000L, 10f, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the fix without the time comparison used when seeding.
        this.location = location;
    }
}
