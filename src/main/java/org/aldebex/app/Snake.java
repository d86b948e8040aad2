/*
 * Models one moving track as a list of timed positions, expected in time order and parsed from
 * JSON, and shows it as a map polyline that trails the session clock. On each draw, updateVertices
 * keeps the positions that fall inside a window of snakeDuration seconds ending snakeInset seconds
 * before now, and adds an interpolated head point. The polyline is made on the first draw and only
 * updated after that, until hide removes it. merge splices in a newer track, and isVisibleOnScreen
 * uses the last update time and the next upcoming position to report whether the snake is current
 * and near the screen.
 */
package org.aldebex.app;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cette classe représente un serpent, c'est-à-dire une suite de positions horodatées
 * affichée sur la carte comme une ligne brisée.
 * Un serpent peut également provenir d'une simulation (SNAKE_TYPE_SIMUL).
 */
public class Snake {
	protected int snakeId;
	protected ArrayList<PositionTime> positions;
	protected Polyline polyline;
	protected ArrayList<LatLng> vertices;
	protected int type;
	protected long lastUpdateTimestamp;
	
	Snake(int id)
	{
		snakeId = id;
		type = 0;
		positions = new ArrayList<>();
		lastUpdateTimestamp = (new Date()).getTime();
	}
	
	/**
	 * Each entry is [latitude, longitude, seconds, optional accuracy]; seconds become
	 * milliseconds, so 12.5 gives 12500. An entry that fails to parse is logged and skipped, and
	 * the rest are kept.
	 */
	Snake(int id, JSONArray array) // les positions viennent d'un objet JSON
	{
		this(id);
		int len = array.length();
		for (int j = 0; j < len; j++) {
			try {
				JSONArray entry = array.getJSONArray(j);
				PositionTime pos = new PositionTime();
				pos.setLatitude(entry.getDouble(0));
				pos.setLongitude(entry.getDouble(1));
				pos.setRelativeTime((long)(entry.getDouble(2)*1000));
				if (entry.length() > 3) {
					pos.setAccuracy((float)entry.getDouble(3));
				}
				positions.add(pos);
			} catch (JSONException exc) {
				Log.d("AldeBex", "Could not parse JSON for snake #" + id);
			}
		}
		vertices = new ArrayList<>();
	}
	
	/**
	 * The type is set after parsing; the other constructors leave it at 0.
	 */
	Snake(int id, JSONArray array, int snakeType) // les positions viennent d'un objet JSON
	{
		this(id, array);
		type = snakeType;
	}
	
	protected float roadWidthAtZoomLevel(float zoom)
	{ // simule la largeur relative de la route suivant le niveau de zoom actuelle
	  // ecart = 100px / 2^(19 - zoom)
		float ecart = 100f; // arbitraire
		// For example, zoom 17 gives 100/2^2 = 25 px, and zoom 20 is capped at 100 px.
		if (zoom >= 19f) {
			return ecart;
		}
		return ecart/(float)Math.pow(2.0, 19f - zoom);
	}
	
	protected LatLng intermediateLocation(LatLng p1, LatLng p2, double t)
	{ // positions intermédiares de deux positions GPS selon une proportion t (entre 0 et 1).
		return new LatLng(p1.latitude + (p2.latitude - p1.latitude)*t,
						  p1.longitude + (p2.longitude - p1.longitude)*t);
	}
	
	protected void updateVertices(long time)
	{
		SharedModel model = SharedModel.GetInstance();
		// The window is (lowerTime, time]. With time 60000 and snakeDuration 10, lowerTime is
		// 50000; positions at 49000, 52000, 58000 and 63000 keep 52000 and 58000, then add a head
		// point 0.4 of the way from 58000 to 63000.
		long lowerTime = (long)(time - model.getParameter("snakeDuration") * 1000);
		vertices.clear();
		boolean endReached = false;
		for(PositionTime p : positions) {
			if ((p.getRelativeTime() <= time) && (p.getRelativeTime() > lowerTime)) {
				vertices.add(new LatLng(p.getLatitude(), p.getLongitude()));
			} else if ((p.getRelativeTime() > time) && !endReached) {
				// Runs only for the first position after time; if that position is the first in
				// the list, there is nothing to interpolate from and no head point is added.
				int currentPos = positions.indexOf(p);
				if (currentPos > 0) {
					PositionTime earlier = positions.get(currentPos-1);
					double ratio = (time - earlier.getRelativeTime()) / (double)(p.getRelativeTime() - earlier.getRelativeTime());
					vertices.add(intermediateLocation(new LatLng(earlier.getLatitude(), earlier.getLongitude()), new LatLng(p.getLatitude(), p.getLongitude()), ratio));
				}
				endReached = true;
			}
		}
	}
	
	public void draw(GoogleMap map, long globalTime)
	{
		SharedModel model = SharedModel.GetInstance();
		// Snakes lag the session clock by snakeInset seconds.
		long time = (long)(model.getRelativeTime() - model.getParameter("snakeInset") * 1000);
		updateVertices(time);
		// The colour, alpha 102 of 255 (about 40%), is fixed when the polyline is made; later
		// draws only change width and points, so a new colour needs hide first.
		if (polyline == null) {
			PolylineOptions line = new PolylineOptions();
			line.addAll(vertices);
			line.width(roadWidthAtZoomLevel(map.getCameraPosition().zoom));
			if ((type == SharedModel.SNAKE_TYPE_SIMUL) && model.isDistinguishingSimulations()) {
				line.color(Color.argb(102, 255, 0, 255));
			} else {
				line.color(Color.argb(102, 0, 0, 0));
			}
			polyline = map.addPolyline(line);
		} else {
			polyline.setWidth(roadWidthAtZoomLevel(map.getCameraPosition().zoom));
			polyline.setPoints(vertices);
		}
	}
	
	public int getSnakeId()
	{
		return snakeId;
	}
	
	public void setSnakeId(int snakeId)
	{
		this.snakeId = snakeId;
	}
	
	// Ce serpent doit se combiner avec le serpent spécifié
	public void merge(Snake otherSnake)
	{
		// Example: with this snake at 0, 5, 10 and 15 and the other starting at 10, positions 0
		// and 5 stay and the other's positions follow. An empty other snake gives a start of 0,
		// which removes every position with a non-negative time.
		long startTime = otherSnake.getStartingTime();
		int removeFrom = -1;
		for(PositionTime p : positions) { // remplacer/supprimer les anciennes positions après l'intersection
			if (p.getRelativeTime() >= startTime) {
				removeFrom = positions.indexOf(p);
				break;
			}
		}
		if (removeFrom > -1) {
			for (int i = positions.size()-1; i >= removeFrom; i--) {
				positions.remove(i);
			}
		}
		positions.addAll(otherSnake.getPositions());
		// Refreshing this time keeps the snake within the maxNoAnswer test in isVisibleOnScreen.
		lastUpdateTimestamp = (new Date()).getTime();
	}
	
	public ArrayList<PositionTime> getPositions()
	{
		return positions;
	}
	
	public void setPositions(ArrayList<PositionTime> positions)
	{
		this.positions = positions;
	}
	
	public long getStartingTime()
	{
		// Both ends return 0 for an empty snake.
		return (positions.size() > 0 ? positions.get(0).getRelativeTime() : 0);
	}
	
	public long getEndingTime()
	{
		return (positions.size() > 0 ? positions.get(positions.size()-1).getRelativeTime() : 0);
	}
	
	public void hide()
	{
		if (polyline != null) {
			polyline.remove();
			// Clearing the field makes the next draw build a new polyline.
			polyline = null;
		}
	}
	
	public boolean isVisibleOnScreen(GoogleMap map, DisplayMetrics metrics, long globalTime)
	{
		SharedModel model = SharedModel.GetInstance();
		long timeSinceLastUpdate = (new Date()).getTime() - lastUpdateTimestamp;
		// Animation snakes skip the freshness test; other snakes count only if built or merged
		// within maxNoAnswer seconds.
		if ((type == SharedModel.SNAKE_TYPE_ANIM) || (timeSinceLastUpdate <= 1000*model.getParameter("maxNoAnswer"))) {
			int tolerancePx = 200;
			long time = (long)(model.getRelativeTime() - model.getParameter("snakeInset") * 1000);
			PositionTime currentPoint = null;
			for (PositionTime p : positions) {
				if (p.getRelativeTime() > time && currentPoint == null) {
					currentPoint = p;
					break;
				}
			}
			if (currentPoint == null) {
				return false;
			}
			
			// The point tested is the next position after the lagged time. On a 1080x1920 screen,
			// the accepted area runs from (-200, -200) to (1280, 2120).
			Point newPoint = map.getProjection().toScreenLocation(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude()));
			// Rect takes right and bottom coordinates, not a size, so each side gets the tolerance.
			Rect screen = new Rect(-tolerancePx, -tolerancePx, metrics.widthPixels + tolerancePx, metrics.heightPixels + tolerancePx);
			return screen.contains(newPoint.x, newPoint.y);
		}
		return false;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
