package org.aldebex.app;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.Date;
import java.util.TimerTask;

// handles the moving snakes during searching
public class MoveSnakesTimerTask extends TimerTask {
	
	protected MapActivity mapActivity;
	protected DisplayMetrics displayMetrics;
	
	public MoveSnakesTimerTask(MapActivity mapActivity, DisplayMetrics displayMetrics) {
		this.mapActivity = mapActivity;
		this.displayMetrics = displayMetrics;
	}
	
	@Override
	public void run() {
		
		// the GUI updates must be done on the UI thread

		if (SharedModel.GetInstance().isSearching()) {
		
			// The parameter is in seconds and the timestamp in milliseconds, hence the factor
			// 1000; with 30 the snakes are redrawn for 30000 ms after the search started.
			if (new Date().getTime() - SharedModel.GetInstance().getStartSearchingTimestamp() <= 
					SharedModel.GetInstance().getParameter("maxDelayForSamePosition") * 1000.0) {
				
				// A fresh runnable and handler are made on each tick because run() is called on
				// the timer's thread, not the UI thread.
				DrawSnakesRunnable drawSnakes = new DrawSnakesRunnable(mapActivity.getMap(), displayMetrics);
				(new Handler(Looper.getMainLooper())).post(drawSnakes);
				
			} else {
				// the search has lasted longer than the allowed delay: stop it
				StopSearchRunnable stopSearch = new StopSearchRunnable(mapActivity, true);
				(new Handler(Looper.getMainLooper())).post(stopSearch);
			}
		}
	}
}
