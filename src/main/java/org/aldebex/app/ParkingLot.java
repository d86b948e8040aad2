/*
 * Holds one paying parking lot's name, address, location, opening hours in three languages and
 * prices for 1h, 3h and 8h, and manages its map marker. drawOnMap adds a marker and keeps the
 * reference so hide can later remove it. hide clears the reference, so the lot can be drawn again.
 */
package org.aldebex.app;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ParkingLot {

	protected String name;
	protected String address;
	protected Location location;
	protected String openFR;
	protected String openEN;
	protected String openES;
	protected double price1h;
	protected double price3h;
	protected double price8h;
	/**
	 * Null until drawOnMap runs, and null again after hide.
	 */
	protected Marker googleMarker;

	public ParkingLot(String name, String address, Location location, String openFR, String openEN, String openES, 
			double price1h, double price3h, double price8h) {
		this.name = name;
		this.address = address;
		this.openFR = openFR;
		this.openEN = openEN;
		this.openES = openES;
		this.price1h = price1h;
		this.price3h = price3h;
		this.price8h = price8h;
		this.location = location;
		googleMarker = null;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

	public void drawOnMap(GoogleMap map, Context context) {

		// Languages other than fr, en and es give empty hours text.
		String open = "";
		if (SharedModel.GetInstance().getLanguage().equals("fr")) {
			open = this.openFR;
		} else if (SharedModel.GetInstance().getLanguage().equals("en")) {
			open = this.openEN;
		} else if (SharedModel.GetInstance().getLanguage().equals("es")) {
			open = this.openES;
		}
		String snippet = open;
		// Only the 3h price goes into the snippet, and a zero price is treated as unknown; e.g.
		// price 2.0 with hours "8h-20h" gives "3h : 2.0 euros - 8h-20h".
		if (this.price3h != 0.0) {
			if (!open.equals("")) {
				open = " - " + open;
			}
			snippet = "3h : " + this.price3h + " euros" + open;
		}
		// The trailing "    >" is appended to every snippet; calling again without hide adds a
		// second marker and loses the reference to the first.
		this.googleMarker = map.addMarker(new MarkerOptions()
				.position(new LatLng(this.location.getLatitude(), this.location.getLongitude()))
				.title(this.name)
				.snippet(snippet + "    >")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_paying)));
	}

	public Marker getGoogleMarker() {
		return googleMarker;
	}
	
	public void hide() {
		if (googleMarker != null) {
			googleMarker.remove();
			googleMarker = null;
		}
	}
	
	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getPrice1h() {
		return price1h;
	}

	public double getPrice3h() {
		return price3h;
	}

	public double getPrice8h() {
		return price8h;
	}

	public Location getLocation() {
		return location;
	}
	
	public String getOpenFR() {
		return openFR;
	}

	public void setOpenFR(String openFR) {
		this.openFR = openFR;
	}

	public String getOpenEN() {
		return openEN;
	}

	public void setOpenEN(String openEN) {
		this.openEN = openEN;
	}

	public String getOpenES() {
		return openES;
	}
	
	public void setOpenES(String openES) {
		this.openES = openES;
	}
	
}
