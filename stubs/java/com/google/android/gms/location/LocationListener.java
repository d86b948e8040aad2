/*
 * Stand-in for Google Play services' LocationListener (no registry serves that API).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	public void onLocationChanged(Location location);
}
