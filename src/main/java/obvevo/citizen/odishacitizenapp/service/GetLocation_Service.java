package obvevo.citizen.odishacitizenapp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

/**
 * Follows the device's location through the platform LocationManager (GPS and network) and
 * broadcasts each fix, inside this app only, as ACTION_LOCATION_UPDATE with the coordinates as
 * the String extras "latutide" and "longitude" that the receivers read.
 */
public class GetLocation_Service extends Service implements LocationListener {
    public static final String ACTION_LOCATION_UPDATE = "obvevo.citizen.odishacitizenapp.LOCATION_UPDATE";
    private static final long MIN_TIME_MS = 5000;

    private LocationManager locationManager;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Updates are requested on every start (the same listener replaces its earlier request); every start also gets the last known fix.
        if (locationManager == null) locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) continue;
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) onLocationChanged(last);
            } catch (SecurityException | IllegalArgumentException e) {
                // Without the location permission or the provider there is no fix to report.
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent update = new Intent(ACTION_LOCATION_UPDATE).setPackage(getPackageName());
        update.putExtra("latutide", String.valueOf(location.getLatitude()));
        update.putExtra("longitude", String.valueOf(location.getLongitude()));
        sendBroadcast(update);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
