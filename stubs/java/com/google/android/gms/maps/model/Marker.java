/*
 * Stand-in for the maps API's Marker (no registry serves that API, and the map is drawn by no
 * renderer here): it keeps what it was given, on the map's list of markers until remove().
 */
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
	private final List<Marker> map;
	private LatLng position;
	private final String title;
	private final String snippet;
	private BitmapDescriptor icon;

	public Marker(MarkerOptions options, List<Marker> map) {
		this.map = map;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.icon = options.getIcon();
		map.add(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void remove() {
		map.remove(this);
	}
}
