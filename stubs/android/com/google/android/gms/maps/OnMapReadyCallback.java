// Stand-in for the Google Maps SDK (Play services, absent here): called when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
