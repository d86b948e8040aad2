/*
 * Stand-in for Google Play services' LocationRequest (no registry serves that API): how often the
 * location service is asked for fixes. The stand-in's only provider is the GPS, so the priority
 * and the fastest interval change nothing.
 */
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private long interval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
