/*
 * Builds the form parameters for the three server calls and posts each one through APIClient under
 * a method name, leaving the reply to the caller's handler. Booleans are sent as the strings "1"
 * or "0". synchronize packs each location and each parking space as a five-element JSON array
 * [latitude, longitude, time in seconds, accuracy, 0] and sends both lists as JSON text.
 */
package org.aldebex.app;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class API {
	
	/**
	 * shouldCreateAccount is sent as "1" when true and "0" when false, and the password argument
	 * is passed on as given.
	 */
	public static void authenticate(String email, String hashPassword, String language, boolean shouldCreateAccount, String sid, String did, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("hashPassword", hashPassword);
		params.put("language", language);
		params.put("shouldCreateAccount", String.valueOf(shouldCreateAccount?1:0));
		params.put("sid", sid);
		params.put("did", did);
		APIClient.post("authenticate", params, handler);
	}
	
	
	public static void resetPassword(String email, String did, String language, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("language", language);
		params.put("did", did);
		
		APIClient.post("resetPassword", params, handler);
	}
	
	
	public static void synchronize(String sid, String language, List<PositionTime> myLocations, List<ParkingSpace> parkingSpaces, boolean isSearching, long lastId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		try {
			JSONArray jsonMyLocations = new JSONArray();
			for (PositionTime l : myLocations) {
				JSONArray jsonLoc = new JSONArray();
				jsonLoc.put(l.getLatitude());
				jsonLoc.put(l.getLongitude());
				// Relative time is held in milliseconds and divided by 1000 here, which reverses
				// the ×1000 applied when a reply is read, so 12000 ms is sent as 12 seconds.
				jsonLoc.put(l.getRelativeTime()/1000);
				jsonLoc.put(l.getAccuracy());
				jsonLoc.put(0);
				jsonMyLocations.put(jsonLoc);
			}
            JSONArray jsonParkingSpaces = new JSONArray();
            for (ParkingSpace p : parkingSpaces) {
				JSONArray jsonSpace = new JSONArray();
				jsonSpace.put(p.getLocation().getLatitude());
				jsonSpace.put(p.getLocation().getLongitude());
				jsonSpace.put(p.getLocation().getRelativeTime()/1000);
				jsonSpace.put(p.getLocation().getAccuracy());
				jsonSpace.put(0);
				jsonParkingSpaces.put(jsonSpace);
            }
			
            params.put("parkingPlaces", jsonParkingSpaces.toString());
            params.put("myLocations", jsonMyLocations.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}		
		params.put("sid", sid);
		params.put("lastId", String.valueOf(lastId));
		params.put("language", language);
		params.put("isSearching", String.valueOf(isSearching?1:0));
		
		APIClient.post("synchronize", params, handler);
	}
}
