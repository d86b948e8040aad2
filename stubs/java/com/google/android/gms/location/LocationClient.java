/*
 * Stand-in for Google Play services' LocationClient (no registry serves that API, and it is the
 * device's location service): it connects at once, and hands on the fixes of Android's
 * LocationManager (GPS provider) to each listener until its updates are removed.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient {
	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<LocationListener, android.location.LocationListener>();
	private boolean connected;

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks, GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	public void connect() {
		connected = true;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		for (LocationListener listener : relays.keySet().toArray(new LocationListener[0])) {
			removeLocationUpdates(listener);
		}
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		removeLocationUpdates(listener);
		android.location.LocationListener relay = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		relays.put(listener, relay);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, relay, Looper.getMainLooper());
	}

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener relay = relays.remove(listener);
		if (relay != null) {
			locationManager.removeUpdates(relay);
		}
	}
}
