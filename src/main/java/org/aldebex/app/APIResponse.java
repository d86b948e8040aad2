/*
 * Parses one server reply from JSON text into fields that callers read through getters: a success
 * flag and error message, a profile number, named numeric parameters, snakes, reported parking
 * spaces, static parking lots and a cursor id. The constructor sets empty defaults first, so every
 * list is non-null even when parsing stops early. A reply marked "ko" keeps only its error
 * message. When the shared model asks for it, a batch of generated test snakes is added to the
 * JSON before the snakes are read, so they are parsed the same way as real ones.
 */
package org.aldebex.app;

import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIResponse {
	protected ArrayList<Snake> snakes; 
	protected boolean success;
	protected String errorMessage;
	protected Hashtable<String, Double> parameters;
	protected int profile;
	protected ArrayList<ParkingSpace> parkingSpaces;
	protected ArrayList<ParkingLot> parkingLots;
	protected long lastId;
	
	/**
	 * Because of these defaults, a reply that cannot be parsed still reports success true with
	 * empty lists unless "result" was read as "ko". lastId stays 0 when the reply leaves it out.
	 */
	APIResponse(String responseString) {
		parameters = new Hashtable<String, Double>();
		snakes = new ArrayList<Snake>();
		parkingSpaces = new ArrayList<ParkingSpace>();
		parkingLots = new ArrayList<ParkingLot>();
		success = true;
		errorMessage = "";
		profile = 0;
		readResponseString(responseString);
	}
	
	
	/**
	 * Any JSONException stops the rest of the parse. Sections read before it stay filled and later
	 * ones stay empty, and the order is fixed, so a bad params entry also drops snakes, spaces,
	 * lastId and lots.
	 */
	protected void readResponseString (String responseString) {
		JSONObject json;
		try {
			json = new JSONObject(responseString);
			
			// A "ko" result needs an errorMessage field. Without it getString throws, and the
			// message stays empty while success is already false.
			if (json.has("result") && json.getString("result").equals("ko")) {
				success = false;
				
				errorMessage = json.getString("errorMessage");
			}
			
			if (success) {
				if (json.has("profile")) {
					profile = json.getInt("profile");
				}
				
				
				int i, size;
				if (json.has("params")) {
					JSONArray params = json.getJSONArray("params");
					size = params.length();
					// Each entry is an object with a "field" name and a numeric "val"; a repeated
					// name overwrites the earlier value.
					for (i=0; i<size; i++) {
						parameters.put(params.getJSONObject(i).getString("field"), params.getJSONObject(i).getDouble("val"));
					}
				}
				
				
				// The flag is cleared right after injection, so the test snakes are added to only
				// one reply.
				if (SharedModel.GetInstance().isMustSendDebugSnake()) {
					injectDebugSnakes(json);
					SharedModel.GetInstance().setMustSendDebugSnake(false);
				}
				
				
				JSONArray array;
				Snake newSnake;
				if (json.has("snakes")) {
					array = json.getJSONArray("snakes");
					size = array.length();
					for (i=0; i<size; i++) {
						// The "type" key is optional; without it the two-argument Snake
						// constructor is used.
						if (array.getJSONObject(i).has("type")) {
							newSnake = new Snake(array.getJSONObject(i).getInt("id"), array.getJSONObject(i).getJSONArray("points"), array.getJSONObject(i).getInt("type"));
						} else {
							newSnake = new Snake(array.getJSONObject(i).getInt("id"), array.getJSONObject(i).getJSONArray("points"));
						}
						snakes.add(newSnake);
					}
				}
				
				
				if (json.has("parkingPlaces")) {
					array = json.getJSONArray("parkingPlaces");
					size = array.length();
					for (i=0; i<size; i++) {
						JSONArray jsonSpace = array.getJSONArray(i);
						PositionTime pos = new PositionTime();
						pos.setLatitude(jsonSpace.getDouble(0));
						pos.setLongitude(jsonSpace.getDouble(1));
						// Times arrive in seconds and are stored in milliseconds, so 12.5 becomes
						// 12500. An optional fourth element is passed as an int to the
						// three-argument ParkingSpace constructor.
						pos.setRelativeTime((long)(jsonSpace.getDouble(2) * 1000));
						if (jsonSpace.length() > 3)
							parkingSpaces.add(new ParkingSpace(pos, false, jsonSpace.getInt(3)));
						else 
							parkingSpaces.add(new ParkingSpace(pos, false));
					}
				}
				
				
				if (json.has("lastId")) {
					lastId = json.getLong("lastId");
				}
				
				
				if (json.has("static")) {
					JSONArray staticArray = json.getJSONArray("static");
					size = staticArray.length();
					for (int index = 0; index<size; index++) {
						// Each lot is a flat array. Indices 0, 1 and 4 to 6 are read as strings, 2
						// and 3 as latitude and longitude, and 7 to 9 as doubles, all in
						// constructor order.
						JSONArray jsonParking = staticArray.getJSONArray(index);
						Location location = new Location("");
						location.setLatitude(jsonParking.getDouble(2));
						location.setLongitude(jsonParking.getDouble(3));
						
						ParkingLot parking = new ParkingLot(jsonParking.getString(0), jsonParking.getString(1), location, jsonParking.getString(4), jsonParking.getString(5), jsonParking.getString(6), jsonParking.getDouble(7), jsonParking.getDouble(8), jsonParking.getDouble(9));
						parkingLots.add(parking);
					}
				}
			}
			
		} catch (JSONException e) {
			Log.d("AldeBex", "Error parsing json : "+e.getMessage());
		}
	}
	
	
	/**
	 * Builds 50 snakes of type SNAKE_TYPE_ANIM from the embedded point list and appends them to
	 * the reply's "snakes" array, creating the array when it is absent. Id 1 uses the points
	 * unchanged. Ids 2 to 50 are copies, made by reparsing the text so that edits never reach
	 * snakeArray; their latitude is raised by i*0.0005 and their times are shifted so the first
	 * point falls at now.
	 */
	protected void injectDebugSnakes (JSONObject json) {
		int nbSnakes = 50;
		double diffLat = 0.0005;
		JSONArray snakeArray;
		JSONArray curArray;
		JSONArray currentArray;
		JSONArray debugSnakes = new JSONArray();
		JSONObject snakeD;
		JSONObject curSnake;
		int i;
		int j;
		
		try {
			double firstTime;
			double now;
				
			
			int size;
			snakeArray = new JSONArray("[[48.83789,2.257591,295.198979973793,9.9,0.0005900263786315918],[48.83821,2.257359,299.8554419875145,9.9,0.0006490349769592285],[48.83835,2.256718,304.8229150176048,9.9,0.0006209611892700195],[48.83816,2.256398,307.29277998209,9.9,0.0006260275840759277],[48.83775,2.256485,309.5966950058937,9.9,0.0006429553031921387],[48.83752,2.256951,312.0285580158234,9.9,0.0005989670753479004],[48.83766,2.257533,314.2306969761848,9.9,0.000652015209197998],[48.83747,2.258174,317.5243239998817,9.9,0.000641942024230957],[48.83735,2.258639,320.0544760227203,9.9,0.0006439685821533203],[48.83722,2.259222,322.916069984436,9.9,0.0006049871444702148],[48.83712,2.259862,326.0499219894409,9.9,0.0005970001220703125],[48.83712,2.260211,342.0088660120964,9.9,0.0006060004234313965],[48.83754,2.260735,344.7136390209198,9.9,0.01694697141647339],[48.83791,2.261288,348.9450399875641,9.9,0.0007359981536865234],[48.83837,2.261696,351.5284730195999,9.9,0.0005869865417480469],[48.83858,2.262045,353.6926999688148,9.9,0.0006260275840759277],[48.83833,2.262627,356.8988320231438,9.9,0.000635981559753418],[48.83818,2.263035,359.5124639868736,9.9,0.0006240010261535645],[48.83792,2.26286,364.2001900076866,9.9,0.0006339550018310547],[48.83781,2.262744,366.3393009901047,9.9,0.0005720257759094238],[48.83751,2.263413,368.4154440164566,9.9,0.0005729794502258301],[48.83724,2.263442,370.2602009773254,9.9,0.0006729960441589355],[48.83659,2.262744,373.2077710032463,9.9,0.0006240010261535645],[48.83624,2.262394,375.1477339863777,9.9,0.0006310343742370605],[48.83586,2.261987,377.726292014122,9.9,0.0005609989166259766],[48.83563,2.26155,379.9075019955635,9.9,0.0005990266799926758],[48.83582,2.260823,382.3670300245285,9.9,0.0005949735641479492],[48.83603,2.260357,384.4832919836044,9.9,0.0006290078163146973],[48.83609,2.25992,386.325325012207,9.9,0.0006009936332702637],[48.83616,2.259484,388.7450550198555,9.9,0.0006020069122314453],[48.83618,2.258698,390.7726309895515,9.9,0.0006040334701538086],[48.83632,2.257766,392.6189529895782,9.9,0.0006260275840759277],[48.83626,2.257097,394.6093779802322,9.9,0.003203988075256348],[48.83664,2.256776,396.8526819944382,9.9,0.0005919933319091797],[48.83687,2.256689,400.3006280064583,9.9,0.0006279945373535156],[48.83754,2.256864,403.6183829903603,9.9,0.0005879998207092285],[48.83773,2.257533,405.438345015049,9.9,0.0006020069122314453],[48.83821,2.257388,407.6982610225677,9.9,0.0006219744682312012],[48.83837,2.257126,411.0941060185432,9.9,0.0006259679794311523]]");
			
			snakeD = new JSONObject();
			snakeD.put("id", 1);
			snakeD.put("points", snakeArray);
			snakeD.put("type", SharedModel.SNAKE_TYPE_ANIM);
			debugSnakes.put(snakeD);
			firstTime = snakeArray.getJSONArray(0).getDouble(2);
			// now is in seconds: the model's millisecond time divided by 1000, minus the
			// snakeInset parameter.
			now = SharedModel.GetInstance().getRelativeTime()/1000 - SharedModel.GetInstance().getParameter("snakeInset");
			for (i=1; i<nbSnakes; i++) {
				curArray = new JSONArray(snakeArray.toString());
				size = curArray.length();
				for (j=0; j<size; j++) {
					JSONArray pos = curArray.getJSONArray(j);
					// Example for i = 3: latitude rises by 0.0015. With a first time of 100 and
					// now at 1000, a point at 104 moves to 1004.
					pos.put(0, pos.getDouble(0) + i*diffLat);
					double time = pos.getDouble(2);
					pos.put(2, time + now - firstTime);
					curArray.put(j, pos);
				}
				curSnake = new JSONObject();
				curSnake.put("id", i+1);
				curSnake.put("points", curArray);
				curSnake.put("type", SharedModel.SNAKE_TYPE_ANIM);
				debugSnakes.put(curSnake);
			}
			
			// Test snakes go after any snakes the server sent, and both sets are then parsed by
			// the snake loop in readResponseString.
			if (json.has("snakes")) {
				currentArray = json.getJSONArray("snakes");
				size = debugSnakes.length();
				for (i=0; i<size; i++) {
					currentArray.put(debugSnakes.get(i));
				}
				json.put("snakes", currentArray);
			} else {
				json.put("snakes", debugSnakes);
			}
			
		} catch (JSONException e) {
			Log.d("AldeBex", "Error when injecting debug snakes : "+e.getMessage());
		}
	}
	
	
	public ArrayList<Snake> getSnakes() {
		return snakes;
	}


	public void setSnakes(ArrayList<Snake> snakes) {
		this.snakes = snakes;
	}



	public boolean getSuccess() {
		return success;
	}


	public String getErrorMessage() {
		return errorMessage;
	}


	public Hashtable<String, Double> getParameters() {
		return parameters;
	}


	public int getProfile() {
		return profile;
	}


	public ArrayList<ParkingSpace> getParkingSpaces() {
		return parkingSpaces;
	}


	public ArrayList<ParkingLot> getParkingLots() {
		return parkingLots;
	}


	public void setParkingSpaces(ArrayList<ParkingSpace> parkingSpaces) {
		this.parkingSpaces = parkingSpaces;
	}
	
	
	/**
	 * Package-visible so that the synchronization handler can store it as the model's next cursor.
	 */
	protected long getLastId() {
		return lastId;
	}
}
