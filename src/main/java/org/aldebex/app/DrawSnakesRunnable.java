/*
 * While searching, walks every snake in the model once. Snakes whose ending time is more than
 * DELETE_SNAKES_AFTER seconds in the past are removed, and the rest are hidden or drawn at the
 * model's current time.
 */
package org.aldebex.app;

import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

public class DrawSnakesRunnable implements Runnable { 
	
	protected GoogleMap map;
	protected DisplayMetrics displayMetrics;
	
	public DrawSnakesRunnable(GoogleMap map, DisplayMetrics displayMetrics) {
		this.map = map;
		this.displayMetrics = displayMetrics;
	}
	
	@Override
	public void run() {
		SharedModel model = SharedModel.GetInstance();
		
		synchronized (model) {
			if (model.isSearching()) {
				ArrayList<Snake> toRemove = new ArrayList<Snake>();
				
				for (Snake snake : model.getSnakes().values()) {
					if ((model.getRelativeTime() - snake.getEndingTime()) > (SharedModel.DELETE_SNAKES_AFTER * 1000)) {
						toRemove.add(snake);
						Log.d("AldeBex", "Removing snake #"+snake.getSnakeId());
					} else if (model.isSnakesHidden() || (!model.isDebugSnake() && snake.getType() == SharedModel.SNAKE_TYPE_ANIM) || (model.isDebugSnake() && snake.getType() != SharedModel.SNAKE_TYPE_ANIM)) {
						snake.hide();
					} else if (!snake.isVisibleOnScreen(map, displayMetrics, model.getRelativeTime())) {
						snake.hide();
					} else {
						snake.draw(map, model.getRelativeTime());
					}
				}
				
				for (Snake s : toRemove) {
					model.getSnakes().remove(s.getSnakeId());
				}
			}
		}
	}
}
