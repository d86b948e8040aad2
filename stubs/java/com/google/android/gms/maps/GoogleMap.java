/*
 * Stand-in for the maps API's GoogleMap (no registry serves that API, and a map renderer is not
 * rebuilt here): it keeps its markers, lines and camera, and tells its camera listener of each
 * move as a real map does. Nothing is drawn.
 */
package com.google.android.gms.maps;

import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface OnCameraChangeListener {
		public void onCameraChange(CameraPosition position);
	}

	public interface OnMapLongClickListener {
		public void onMapLongClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		public void onInfoWindowClick(Marker marker);
	}

	private final DisplayMetrics screen;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private OnCameraChangeListener cameraChangeListener;

	GoogleMap(DisplayMetrics screen) {
		this.screen = screen;
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options, markers);
	}

	public Polyline addPolyline(PolylineOptions options) {
		return new Polyline(options, polylines);
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	public Projection getProjection() {
		return new Projection(camera, screen.widthPixels, screen.heightPixels);
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
	}
}
