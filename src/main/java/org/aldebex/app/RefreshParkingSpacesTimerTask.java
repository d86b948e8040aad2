package org.aldebex.app;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Timer task that redraws the parking spaces on the map while searching
 * 
 */
public class RefreshParkingSpacesTimerTask extends TimerTask {

	protected MapActivity mapActivity;

	public RefreshParkingSpacesTimerTask(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void run() {
		if (SharedModel.GetInstance().isSearching()) {
			DrawParkingSpacesRunnable drawSpaces = new DrawParkingSpacesRunnable(mapActivity.getMap());
			// TimerTask runs on a background thread, so map drawing is posted to the main looper;
			// touching the map from the timer thread would fail.
			new Handler(Looper.getMainLooper()).post(drawSpaces);
		}
	}
}
