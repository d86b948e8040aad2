/*
 * Holds one process-wide app state, reached through GetInstance: saved login data and language in
 * the default shared preferences, the user's position fixes, parking spaces and lots, snakes keyed
 * by integer, server parameters, the user profile and the search and sync flags. The constructor
 * loads the saved values, reads the device ANDROID_ID, decodes three parking icons and applies the
 * saved or device language. The setters for email, password hash and language write to the
 * preferences at once with commit, while most other state lives only in memory in this instance.
 * Getters hand out the live collections rather than copies, so any change made through them is
 * seen by every user of the model.
 */
package org.aldebex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.location.Location;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Cette classe garde en mémoire la position actuelle et les anciennes positions de l'utilisateur, les
 * informations sur les places de parking, les informations sur les serpents et la progression de la recherche.
 *
 */
public class SharedModel
{
	/**
	 * Filled lazily by GetInstance; SetInstance can swap it for another model.
	 */
	protected static SharedModel instance = null;
	protected Context context;
	protected SharedPreferences sharedPreferences;
	protected String emailSaved;
	protected String hashPasswordSaved;
	protected boolean snakesHidden;
	protected boolean firstLaunch;
	protected boolean isSearching;
	/**
	 * Milliseconds since the epoch at login; getRelativeTime measures from it, and it stays 0
	 * until setLoginTimestamp is called.
	 */
	protected long loginTimestamp;
	protected String sessionId;
	protected ArrayList<PositionTime> myLocations;
	protected ArrayList<PositionTime> myLocationsSentToServer;
	protected ArrayList<PositionTime> allMyLocations;
	/**
	 * Null until the first addLocation or setMyLastLocation call.
	 */
	protected Location myLastLocation;
	protected Vector<ParkingSpace> parkingSpaces;
	protected ArrayList<ParkingSpace> parkingSpacesSentToServer;
	protected ArrayList<ParkingLot> parkingLots;
	protected Hashtable<Integer, Snake> snakes;
	protected boolean debugSnake;
	protected String language;
	protected boolean isDistinguishingSimulations;
	protected boolean isSynchronizing;
	protected long lastId;
	protected long startSearchingTimestamp;
	protected long minDistanceBetweenSpaces;
	protected String deviceId;
	/**
	 * Server values read through getParameter; the snake code reads snakeDuration, snakeInset and
	 * maxNoAnswer as seconds and multiplies them by 1000.
	 */
	protected Hashtable<String, Double> parameters;
	/**
	 * Decoded once in the constructor and never drawn on directly, because
	 * getParkingSpaceIconWithOpacity works on copies.
	 */
	protected Bitmap parkingSpaceIcon;
	protected Bitmap parkingSpaceIconSimul;
	protected Bitmap parkingSpaceIconTrusted;
	protected int nbNetworkErrors;
	protected boolean mustSendDebugSnake;
	protected ArrayList<String> languageCodes;
	
	// 10, 11, 12 et 13 sont pris, mais autre chose possible (moins confusant)
	public static int SNAKE_TYPE_SIMUL = 9;
	public static int SNAKE_TYPE_ANIM = 17;
	public static int PARKING_SPACE_TYPE_SIMUL = 10;
	public static int PARKING_SPACE_TYPE_DEFAULT = 11;
	public static int PARKING_SPACE_TYPE_TRUSTED = 12;
	public static int PARKING_SPACE_TYPE_ADMIN = 13;
	public static int DELETE_SNAKES_AFTER = 600;
	public static int USER_PROFILE_NORMAL = 1;
	public static int USER_PROFILE_TRUSTED_USER = 2;
	public static int USER_PROFILE_SUPER_USER = 3;
	public static int USER_PROFILE_ADMIN = 4;
	public static int MAX_NETWORK_ERRORS = 3;
	
	/**
	 * 0 matches none of the USER_PROFILE values, so isUserAdmin is false until setProfile is
	 * called.
	 */
	protected int profile = 0;
	
	public SharedModel(Context context)
	{
		this.context = context;
		// Preferences are loaded first because the saved fields below and setLanguage read or
		// write through them.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		emailSaved = sharedPreferences.getString("emailSaved", "");
		hashPasswordSaved = sharedPreferences.getString("passwordSaved", "");
		firstLaunch = sharedPreferences.getBoolean("firstLaunch", true);
		myLocations = new ArrayList<PositionTime>();
		myLocationsSentToServer = new ArrayList<PositionTime>();
		myLastLocation = null;
		allMyLocations = new ArrayList<>();
		parkingSpaces = new Vector<ParkingSpace>();
		parkingSpacesSentToServer = new ArrayList<>();
		parkingLots = new ArrayList<>();
		snakes = new Hashtable<>();
		debugSnake = false;
		isDistinguishingSimulations = false;
		isSynchronizing = false;
		lastId = 0;
		minDistanceBetweenSpaces = 5;
		startSearchingTimestamp = 0;
		// Device identifier from the system secure settings; setDeviceId can override it.
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		nbNetworkErrors = 0;
		parameters = new Hashtable<String, Double>();
		// decodeResource returns null when a drawable cannot be decoded, and
		// getParkingSpaceIconWithOpacity then returns null for that type.
		parkingSpaceIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.parking_place); // Images
		parkingSpaceIconSimul = BitmapFactory.decodeResource(context.getResources(), R.drawable.parking_place_simul);
		parkingSpaceIconTrusted = BitmapFactory.decodeResource(context.getResources(), R.drawable.parking_place_trusted);
		
		// The preference is cleared at once, but the field keeps true for this instance, so
		// isFirstLaunch still reports the first run until a new model is built.
		if (firstLaunch) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firstLaunch", false);
			editor.commit();
		}
		
		// Codes offered for the language choice; setLanguage accepts any code and does not check
		// this list.
		languageCodes = new ArrayList<>();
		languageCodes.add("en");
		languageCodes.add("fr");
		languageCodes.add("es");
		// A saved language wins; otherwise the device locale's language, such as "fr" on a French
		// device, is used, then saved and applied through setLanguage.
		setLanguage(sharedPreferences.getString("language", context.getResources().getConfiguration().locale.getLanguage()));
	}
	
	public Hashtable<Integer, Snake> getSnakes()
	{
		return snakes;
	}
	
	public void setSnakes(Hashtable<Integer, Snake> snakes)
	{
		this.snakes = snakes;
	}
	
	/**
	 * Builds the model from the application context on the first call; later calls return the same
	 * object until SetInstance replaces it.
	 */
	public static SharedModel GetInstance()
	{
		if (instance == null) {
			Context context = AldeBex.getAppContext();
			if (context == null) {
				System.out.println("Context is null");
			}
			SetInstance(new SharedModel(context));
		}
		return instance;
	}
	
	public static void SetInstance(SharedModel model)
	{
		instance = model;
	}
	
	public boolean isDebugSnake()
	{
		return debugSnake;
	}
	
	public void setDebugSnake(boolean debugSnake)
	{
		this.debugSnake = debugSnake;
	}
	
	public String getDeviceId()
	{
		return deviceId;
	}
	
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}
	
	public String getSessionId()
	{
		return sessionId;
	}
	
	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}
	
	public String getEmailSaved()
	{
		return emailSaved;
	}
	
	/**
	 * commit writes synchronously, so the new email is stored before this method returns and the
	 * constructor reads it back on the next launch.
	 */
	public void setEmailSaved(String emailSaved)
	{
		this.emailSaved = emailSaved;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("emailSaved", emailSaved);
		editor.commit();
	}
	
	public String getHashPasswordSaved()
	{
		return hashPasswordSaved;
	}
	
	/**
	 * Stored under the key passwordSaved, which the constructor reads back into this field; the
	 * value is kept exactly as given.
	 */
	public void setHashPasswordSaved(String hashPasswordSaved)
	{
		this.hashPasswordSaved = hashPasswordSaved;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("passwordSaved", hashPasswordSaved);
		editor.commit();
	}
	
	public List<PositionTime> getMyLocations()
	{
		return myLocations;
	}
	
	/**
	 * Every fix is appended to myLocations and overwrites the saved last coordinates. They are
	 * stored as floats, so precision drops to about 7 significant digits. allMyLocations grows
	 * only for admins, whose shake draws it.
	 */
	public void addLocation(Location location)
	{
		myLastLocation = location;
		myLocations.add(new PositionTime(location));
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("lastLatitudeSaved", (float)location.getLatitude());
		editor.putFloat("lastLongitudeSaved", (float)location.getLongitude());
		editor.commit();
		if (isUserAdmin()) {
			allMyLocations.add(new PositionTime(location));
		}
	}
	
	public Location getMyLastLocation()
	{
		return myLastLocation;
	}
	
	/**
	 * Builds a fresh Location on each call from the last saved coordinates, so it survives
	 * restarts. With nothing saved yet both values fall back to 0.0. Only latitude and longitude
	 * are set, and the provider name is empty.
	 */
	public Location getMyLastSessionLocation()
	{
		Location l = new Location("");
		l.setLatitude(sharedPreferences.getFloat("lastLatitudeSaved", 0.0f));
		l.setLongitude(sharedPreferences.getFloat("lastLongitudeSaved", 0.0f));
		return l;
	}
	
	public void setMyLastLocation(Location myLastLocation)
	{
		this.myLastLocation = myLastLocation;
	}
	
	public Vector<ParkingSpace> getParkingSpaces()
	{
		return parkingSpaces;
	}
	
	/**
	 * Scans the live parkingSpaces vector and returns a new list of the spaces whose
	 * isSentToServer is false. Changing the returned list leaves the model as it is, though its
	 * elements are the same objects.
	 */
	public List<ParkingSpace> getParkingSpacesNotSent()
	{
		ArrayList<ParkingSpace> newArray = new ArrayList<>();
		for(ParkingSpace ps : parkingSpaces) {
			if (!ps.isSentToServer()) {
				newArray.add(ps);
			}
		}
		return newArray;
	}
	
	public long getLoginTimestamp()
	{
		return loginTimestamp;
	}
	
	public void setLoginTimestamp(long loginTimestamp)
	{
		this.loginTimestamp = loginTimestamp;
	}
	
	// Retourne le temps depuis l'ouverture de la session
	public long getRelativeTime()
	{
		// Milliseconds: a login at 1,000,000 with the clock now at 1,060,000 gives 60,000; snakes
		// subtract snakeInset from this value.
		return (new Date()).getTime() - loginTimestamp;
	}
	
	public String getLanguage()
	{
		return language;
	}
	
	/**
	 * Saves the code, then changes the resources Configuration in place and pushes it with
	 * updateConfiguration, so resources resolved afterwards use the new locale.
	 */
	public void setLanguage(String language)
	{
		this.language = language;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("language", language);
		editor.commit();
		Configuration conf = context.getResources().getConfiguration();
		conf.locale = new Locale(language);
		context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
		Log.d("AldeBex", "Switched language to " + language);
	}
	
	public Hashtable<String,Double> getParameters()
	{
		return parameters;
	}
	
	public void setParameters(Hashtable<String,Double> parameters)
	{
		this.parameters = parameters;
	}
	
	/**
	 * An absent name yields 0 instead of null, so a parameter the server never sent acts as zero;
	 * for example, a missing snakeDuration leaves only the interpolated head point of each snake.
	 * Hashtable throws NullPointerException for a null name.
	 */
	public double getParameter(String name)
	{
		if (parameters.containsKey(name)) {
			return parameters.get(name);
		}
		return 0;
	}
	
	public boolean isSearching()
	{
		return isSearching;
	}
	
	/**
	 * startSearchingTimestamp is reset on every call, stopping included, so after a stop it holds
	 * the stop time.
	 */
	public void setSearching(boolean isSearching)
	{
		this.isSearching = isSearching;
		startSearchingTimestamp = (new Date()).getTime();
	}
	
	public long getMinDistanceBetweenSpaces()
	{
		return minDistanceBetweenSpaces;
	}
	
	public void setMinDistanceBetweenSpaces(long minDistanceBetweenSpaces)
	{
		this.minDistanceBetweenSpaces = minDistanceBetweenSpaces;
	}
	
	public Bitmap getParkingSpaceIconWithOpacity(int opacity, int spaceType)
	{
		// SIMUL picks the simulation icon, TRUSTED or ADMIN picks the trusted icon, and any other
		// type, DEFAULT included, gets the plain icon.
		boolean isTrusted = (spaceType == PARKING_SPACE_TYPE_TRUSTED) || (spaceType == PARKING_SPACE_TYPE_ADMIN);
		boolean isSimul = (spaceType == PARKING_SPACE_TYPE_SIMUL);
		Bitmap sourceIcon = (isSimul ? parkingSpaceIconSimul : (isTrusted ? parkingSpaceIconTrusted : parkingSpaceIcon)); 
		// Copying into a mutable ARGB_8888 bitmap leaves the shared decoded icons untouched, so
		// each call starts from full opacity.
		Bitmap icon = (sourceIcon != null ? sourceIcon.copy(Bitmap.Config.ARGB_8888,true) : null);
		if (icon != null) {
			// Changer l'icône selon l'opacité, pour qu'elle soit plus pâle
			
			Canvas canvas = new Canvas(icon);
			// Only the low 8 bits of opacity are used as alpha, with black RGB: 128 gives
			// 0x80000000. DST_IN scales each pixel's alpha by 128/255, about half, and keeps its
			// colour; 255 leaves the icon as it is, 0 makes it fully transparent, and 300 wraps to
			// 44.
			int colour = (opacity & 0xFF) << 24;
			canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
		}
		return icon;
	}
	
	public Bitmap getParkingSpaceIconWithOpacity(int opacity)
	{
		// Mettre l'icône par défaut
		return getParkingSpaceIconWithOpacity(opacity, PARKING_SPACE_TYPE_DEFAULT);
	}
	
	public void setParkingSpaceIcon(Bitmap parkingSpaceIcon)
	{
		this.parkingSpaceIcon = parkingSpaceIcon;
	}

	public ArrayList<String> getLanguageCodes() {
		return languageCodes;
	}

	public boolean isSynchronizing() {
		return isSynchronizing;
	}

	public void setSynchronizing(boolean isSynchronizing) {
		this.isSynchronizing = isSynchronizing;
	}

	public long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

	public long getStartSearchingTimestamp() {
		return startSearchingTimestamp;
	}

	public boolean isDistinguishingSimulations() {
		return isDistinguishingSimulations;
	}

	public void setDistinguishingSimulations(boolean isDistinguishingSimulations) {
		this.isDistinguishingSimulations = isDistinguishingSimulations;
	}

	public int getProfile() {
		return profile;
	}

	public void setProfile(int profile) {
		this.profile = profile;
	}

	public boolean isMustSendDebugSnake() {
		return mustSendDebugSnake;
	}

	public void setMustSendDebugSnake(boolean mustSendDebugSnake) {
		this.mustSendDebugSnake = mustSendDebugSnake;
	}
	
	public ArrayList<PositionTime> getMyLocationsSentToServer() {
		return myLocationsSentToServer;
	}

	public void setMyLocationsSentToServer(
			ArrayList<PositionTime> myLocationsSentToServer) {
		this.myLocationsSentToServer = myLocationsSentToServer;
	}

	public ArrayList<ParkingSpace> getParkingSpacesSentToServer() {
		return parkingSpacesSentToServer;
	}

	public void setParkingSpacesSentToServer(
			ArrayList<ParkingSpace> parkingSpacesSentToServer) {
		this.parkingSpacesSentToServer = parkingSpacesSentToServer;
	}

	public boolean isSnakesHidden() {
		return snakesHidden;
	}

	public void setSnakesHidden(boolean snakesHidden) {
		this.snakesHidden = snakesHidden;
	}

	public ArrayList<PositionTime> getAllMyLocations() {
		return allMyLocations;
	}

	public int getNbNetworkErrors() {
		return nbNetworkErrors;
	}

	public void setNbNetworkErrors(int nbNetworkErrors) {
		this.nbNetworkErrors = nbNetworkErrors;
	}

	public ArrayList<ParkingLot> getParkingLots() {
		return parkingLots;
	}

	public void setParkingLots(ArrayList<ParkingLot> parkingLots) {
		this.parkingLots = parkingLots;
	}

	public boolean isFirstLaunch() {
		return firstLaunch;
	}
	
	/**
	 * Super users count as admins here.
	 */
	public boolean isUserAdmin()
	{
		return (profile == USER_PROFILE_ADMIN || profile == USER_PROFILE_SUPER_USER);
	}
	

}
