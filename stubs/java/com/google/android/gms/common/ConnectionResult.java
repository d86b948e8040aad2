/*
 * Stand-in for Google Play services' ConnectionResult (no registry serves that API): the outcome of
 * a connection to the device's services. The stand-in's services always connect, so no result here
 * ever has a resolution.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
	}
}
