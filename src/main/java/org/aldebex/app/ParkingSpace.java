package org.aldebex.app;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ParkingSpace {
	
	protected PositionTime location;
	protected boolean addedByUser;
	protected boolean sentToServer;
	protected Marker googleMarker;
	protected int type = SharedModel.PARKING_SPACE_TYPE_DEFAULT;
	
	public ParkingSpace(PositionTime location, boolean addedByUser) {
		this.location = location;
		this.addedByUser = addedByUser;
		// Spaces added by the user still have to be sent to the server; spaces received from
		// elsewhere are marked as already sent.
		if (addedByUser) {
			this.sentToServer = false;
		} else {
			this.sentToServer = true;
		}
	}

	public ParkingSpace(Location location, boolean addedByUser) {
		this(new PositionTime(location), addedByUser);
	}
	
	public ParkingSpace(PositionTime location, boolean addedByUser, int type) {
		this(location, addedByUser);
		this.type = type;
	}
	
	/**
	 * Chains through the PositionTime constructor, so the relative time is taken now, not from the
	 * Location.
	 */
	public ParkingSpace(Location location, boolean addedByUser, int type) {
		this (location, addedByUser);
		this.type = type;
	}

	public boolean isAddedByUser() {
		return addedByUser;
	}

	public void setAddedByUser(boolean addedByUser) {
		this.addedByUser = addedByUser;
	}
	
	public Marker getGoogleMarker() {
		return googleMarker;
	}
	
	public void setGoogleMarker(Marker googleMarker) {
		this.googleMarker = googleMarker;
	}
	
	/**
	 * timestamp must be on the same clock as the location's relative time (milliseconds since
	 * login).
	 */
	public void draw(GoogleMap map, long timestamp) {
		// the icon is based on the timestamp
		// the older the timestamp is, the more transparent the icon shall be
		Bitmap icon;
		
		// duration in milliseconds
		double duration = SharedModel.GetInstance().getParameter("parkingPlaceDuration") * 1000.0;
		// first, let's compute the fading : value n (at least 0) such that
		// 0 = just created
		// 1 = age equal to the max duration
		double fading = 0;
		// A duration of 0 or less disables fading: fading stays 0 and the icon is fully opaque.
		if (duration > 0) {
			// Fraction of the lifetime elapsed, e.g. with duration 600 s and age 300000 ms this
			// gives 0.5; a negative age is clamped to 0.
			fading = (timestamp - this.location.getRelativeTime()) / duration;
			if (fading < 0) {
				fading = 0;
			}
		}
		
		// Past 90% of its lifetime the space is removed from the map rather than drawn almost
		// invisible.
		if (fading > 0.90) {
			this.hide();
		} else {			
			// compute the alpha channel from the fading
			int alpha = (int)((1 - fading) * 255.0);
			
			// Get the icon corresponding to the opacity and the type (in simu or not)
			// Choose the type to display - if simulation then parameter "distinguishingSimulations"
			boolean showType = SharedModel.GetInstance().isDistinguishingSimulations();
			int typeToDisplay = this.type;
			// Simulated spaces are shown with the default icon unless distinguishing simulations
			// is on.
			if ((!showType) && (typeToDisplay == SharedModel.PARKING_SPACE_TYPE_SIMUL)) {
				typeToDisplay = SharedModel.PARKING_SPACE_TYPE_DEFAULT;
			}
			icon = SharedModel.GetInstance().getParkingSpaceIconWithOpacity(alpha, typeToDisplay);

			// and the place on the map
			if (icon != null) {
				// The marker is created only once; later calls just replace its icon to change the
				// opacity.
				if (googleMarker == null) {	
					this.googleMarker = map.addMarker(new MarkerOptions()
							.position(new LatLng(location.getLatitude(), location.getLongitude()))
					.icon(BitmapDescriptorFactory.fromBitmap(icon)));
				} else {
					// set the new opacity to the existing icon
					googleMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
				}
			} else {
				Log.d("AldeBex", "icon is null");
			}
		}		
	}
	
	public boolean isSentToServer() {
		return sentToServer;
	}

	public void setSentToServer(boolean sentToServer) {
		this.sentToServer = sentToServer;
	}

	public PositionTime getLocation() {
		return location;
	}
	
	public void setLocation(PositionTime location) {
		this.location = location;
	}

	public void hide() {
		if (googleMarker != null) {
			googleMarker.remove();
			googleMarker = null;
		}
	}
	
	public void close() {
		this.hide();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
