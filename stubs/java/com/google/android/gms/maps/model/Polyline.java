/*
 * Stand-in for the maps API's Polyline (no registry serves that API, and the map is drawn by no
 * renderer here): it keeps its points, width and colour, on the map's list of lines until remove().
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
	private final List<Polyline> map;
	private List<LatLng> points;
	private float width;
	private final int color;

	public Polyline(PolylineOptions options, List<Polyline> map) {
		this.map = map;
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.width = options.getWidth();
		this.color = options.getColor();
		map.add(this);
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public int getColor() {
		return color;
	}

	public void remove() {
		map.remove(this);
	}
}
