/*
 * Ends an active search under the model's lock: it clears the searching flag, restores the search
 * button label and removes every parking space and snake from the map. Because it touches views,
 * it must run on the main thread.
 */
package org.aldebex.app;

import android.widget.Button;
import android.widget.Toast;

import java.util.Collection;

public class StopSearchRunnable implements Runnable {
	
	protected MapActivity mapActivity;
	protected boolean autostop;
	
	public StopSearchRunnable(MapActivity mapActivity, boolean autostop)
	{
		this.mapActivity = mapActivity;
		this.autostop = autostop;
	}

	@Override
	public void run()
	{
		SharedModel model = SharedModel.GetInstance();
		// The lock makes the check and the reset one step for any code synchronizing on the model,
		// so a second run finds the flag off.
		synchronized (model) {
			if (model.isSearching()) { // Plus de recherche en cours
				model.setSearching(false);
				Button button = (Button)mapActivity.findViewById(R.id.button_search);
				button.setText(R.string.search_button);
				for (ParkingSpace space : model.getParkingSpaces()) {
					space.hide(); // Supprimer les places de parking de la carte
				}
				Collection<Snake> snakes = model.getSnakes().values();
				for(Snake s : snakes) {
					s.hide(); // Supprimer les autres serpents de la carte
				}
			}
		}
		
		// The toast shows even when no search was running.
		if (autostop) {
			Toast toast = Toast.makeText(mapActivity, R.string.search_auto_stop, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
