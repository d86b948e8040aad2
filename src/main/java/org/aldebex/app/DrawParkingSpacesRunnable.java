/*
 * Refreshes the parking-space markers while the user is searching. Spaces older than the
 * parkingPlaceDuration parameter are removed from the model and closed; the others are drawn, or
 * hidden in debug-snake mode.
 */
package org.aldebex.app;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.Vector;

public class DrawParkingSpacesRunnable implements Runnable {
	protected GoogleMap map;
	
	public DrawParkingSpacesRunnable(GoogleMap map) {
		this.map = map;
	}
	
	@Override
	public void run() {
		SharedModel model = SharedModel.GetInstance();

		Vector<ParkingSpace> parkingSpaces = model.getParkingSpaces();
		
		ArrayList<ParkingSpace> toRemove = new ArrayList<ParkingSpace>();
		
		synchronized (model) {
			if (model.isSearching()) {
				// Display the parking spaces
				for (ParkingSpace space : parkingSpaces) {
					// The duration is cast to long before scaling, so 2.5 seconds gives 2000 ms.
					if (model.getRelativeTime() - space.getLocation().getRelativeTime() > (long)model.getParameter("parkingPlaceDuration") * 1000) {
						toRemove.add(space);
					} else {
					
						if (!model.isDebugSnake()) {
							space.draw(map, model.getRelativeTime());
						} else {
							space.hide();
						}
					}
				}
				
				// Removal waits until the loop ends, since changing the Vector while iterating
				// over it would throw.
				for (ParkingSpace space : toRemove) {
					parkingSpaces.remove(space);
					space.close();
				}
			}
		}
	}
}
