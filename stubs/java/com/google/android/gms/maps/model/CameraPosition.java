/*
 * Stand-in for the maps API's CameraPosition (no registry serves that API): where the map looks,
 * and how close.
 */
package com.google.android.gms.maps.model;

public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
