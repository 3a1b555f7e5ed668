/* Stand-in for the Google Maps renderer, which needs the Play services app that this host lacks: it draws nothing and keeps what the app adds, so the zone can be read back. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
