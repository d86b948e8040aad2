/*
 * Stand-in for Google Play services' GooglePlayServicesClient (no registry serves that API): the
 * callbacks of a client of the device's services.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
	public interface ConnectionCallbacks {
		public void onConnected(Bundle connectionHint);

		public void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		public void onConnectionFailed(ConnectionResult result);
	}
}
