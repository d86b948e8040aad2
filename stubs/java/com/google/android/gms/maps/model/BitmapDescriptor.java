/*
 * Stand-in for the maps API's BitmapDescriptor (no registry serves that API): the image of a
 * marker, a drawable resource or a bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	final int resourceId;
	final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}
}
