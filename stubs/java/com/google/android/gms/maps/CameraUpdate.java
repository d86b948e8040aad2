/*
 * Stand-in for the maps API's CameraUpdate (no registry serves that API): the camera position that
 * a move leads to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
