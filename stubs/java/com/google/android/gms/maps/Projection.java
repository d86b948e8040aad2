/*
 * Stand-in for the maps API's Projection (no registry serves that API): turns a point into screen
 * pixels by the Web Mercator projection of a map whose tiles are 256 pixels wide at zoom 0, with
 * the camera's target at the middle of the screen.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng location) {
		double worldSize = 256 * Math.pow(2, camera.zoom);
		double x = (worldX(location) - worldX(camera.target)) * worldSize + width / 2.0;
		double y = (worldY(location) - worldY(camera.target)) * worldSize + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	private static double worldX(LatLng location) {
		return (location.longitude + 180) / 360;
	}

	private static double worldY(LatLng location) {
		double sinLatitude = Math.sin(Math.toRadians(location.latitude));
		return 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);
	}
}
