/*
 * Runs on each timer tick to send the user's pending positions and unsent parking spaces to the
 * server, then folds the reply into the shared model. A synchronizing flag in the model keeps one
 * request in flight: it is set before the request and cleared on every exit path, whether success,
 * failure, or no known location yet. Snapshots of what was sent are stored in the model, so the
 * reply handler removes or marks exactly those items and leaves anything queued in the meantime
 * for the next tick.
 */
package org.aldebex.app;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TimerTask;
import java.util.Vector;

public class BackgroundUpdateTimerTask extends TimerTask {
	protected MapActivity mapActivity;
	
	
	BackgroundUpdateTimerTask(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}
	
	@Override
	public void run() {
		final SharedModel model = SharedModel.GetInstance();
		
		if (! model.isSynchronizing()) {
			synchronized(model) {
				model.setSynchronizing(true);
				Location lastLocation = model.getMyLastLocation();
				if (lastLocation != null) {
					// The latest fix is appended to a copy, so it is sent without entering the
					// pending list.
					ArrayList<PositionTime> locations = new ArrayList<PositionTime>(model.getMyLocations());
					locations.add(new PositionTime(lastLocation));
					
					// These copies are taken before sending. The success handler later deletes
					// these positions from the pending list and flags these spaces as sent.
					model.setMyLocationsSentToServer(new ArrayList<PositionTime>(model.getMyLocations()));
					model.setParkingSpacesSentToServer(new ArrayList<ParkingSpace>(model.getParkingSpacesNotSent()));
					
					API.synchronize(model.getSessionId(), model.getLanguage(), locations, model.getParkingSpacesNotSent(), model.isSearching(), model.getLastId(), new APIResponseHandler(mapActivity) {
						@Override
						public void onSuccess(APIResponse response) {
							SharedModel model = SharedModel.GetInstance();
							synchronized (model) {
								// Update snakes
								Hashtable<Integer, Snake> existingSnakes = model.getSnakes(); 
								for (Snake s : response.getSnakes()) {
									// A snake whose id is already known is merged into the
									// existing one; a new id is added.
									if (existingSnakes.containsKey(s.getSnakeId())) {
										existingSnakes.get(s.getSnakeId()).merge(s);
									} else {
										existingSnakes.put(s.getSnakeId(), s);
									}
								}
								
								
								// Update parking spaces
								if (response.getParkingSpaces().size() > 0) {
									Vector<ParkingSpace> existingSpaces = model.getParkingSpaces();
									for (ParkingSpace p : response.getParkingSpaces()) {
										boolean exists = false;
										for (ParkingSpace p2 : existingSpaces) {
											// A reported space is dropped when any known space
											// lies closer than the minimum spacing. With a minimum
											// of 10, for example, a space at distance 6 from an
											// existing one is skipped.
											if (p2.getLocation().distanceTo(p.getLocation()) < model.getMinDistanceBetweenSpaces()) {
												exists = true;
												break;
											}
										}
										if (!exists)
											existingSpaces.add(p);
									}
									// Draw parking spaces if the user is searching
									if (model.isSearching()) {
										DrawParkingSpacesRunnable drawSpaces = new DrawParkingSpacesRunnable(mapActivity.getMap());
										new Handler(Looper.getMainLooper()).post(drawSpaces);
									}
								}
								
								// Empty the sent positions list
								for (PositionTime l : model.getMyLocationsSentToServer()) {
									model.getMyLocations().remove(l);
								}
								model.getMyLocationsSentToServer().clear();
								
								// Mark sent parking spaces
								for (ParkingSpace space : model.getParkingSpacesSentToServer()) {
									space.setSentToServer(true);
								}
								model.getParkingSpacesSentToServer().clear();
								
								// The next request asks for what came after this reply
								model.setLastId(response.getLastId());
							}
							model.setSynchronizing(false);
							model.setNbNetworkErrors(0);
							// Hide the warning network image, on the UI thread since a timer run gets its
							// reply on another thread
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									ImageButton image = (ImageButton) activity.findViewById(R.id.warning_network);
									image.setVisibility(FrameLayout.GONE);
									((FrameLayout)image.getParent()).postInvalidate();
								}
							});
						}
						
						@Override
						public void onFailure(Throwable error, String body) {
							Log.d("AldeBex","Synchronization failed.");
							SharedModel model = SharedModel.GetInstance();
							model.setSynchronizing(false);
							model.setNbNetworkErrors(model.getNbNetworkErrors()+1);
							//Show the warning image for network if too many errors of connection already occurred
							if (model.getNbNetworkErrors() == SharedModel.MAX_NETWORK_ERRORS) {
								new Handler(Looper.getMainLooper()).post(new NetworkProblemRunnable(activity));
							}
						}
					});
				} else {
					model.setSynchronizing(false);
				}
			}
		} else {
			Log.d("AldeBex","A synchronization is already taking place.");
		}
	}
}
