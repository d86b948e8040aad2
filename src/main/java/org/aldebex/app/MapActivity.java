/*
 * Main map screen shown after login. onCreate wires the map listeners, the position marker, a
 * high-accuracy LocationRequest and the parking lot markers from the SharedModel singleton.
 * onStart and onStop connect and disconnect the LocationClient; once connected, updates reach
 * onLocationChanged, which filters fixes by accuracy and distance, stores them in the model and
 * moves the marker and camera. onResume starts timers for snake animation, parking space refresh
 * and background synchronization, and onPause cancels them. The flags autoCenter and
 * justRecentered together tell user camera moves apart from automatic recentering. Admin users
 * also get debug buttons, fake locations by long click, and a path of past locations drawn on
 * shake.
 */
package org.aldebex.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class MapActivity
	extends FragmentActivity
	implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		LocationListener,
		GoogleMap.OnCameraChangeListener,
		GoogleMap.OnMapLongClickListener,
		GoogleMap.OnInfoWindowClickListener
{
	/**
	 * Only for AldeBex admins
	 */
	private ShakeDetector mSensorListener;
	private SensorManager mSensorManager;
	/**
	 * Time in milliseconds of the last shake that drew the path; drawAdminPath ignores shakes
	 * within 2000 ms of it. It starts at zero, so the first shake counts.
	 */
	protected long lastShake;
	/**
	 * Null until the first accepted shake. After that the same polyline is reused and only its
	 * points are replaced.
	 */
	protected Polyline adminPath;
	
	/**
	 * Set once in onCreate from the map fragment. All drawing and camera calls go through it, and
	 * getMap exposes it to other classes.
	 */
	protected GoogleMap mMap;
	
	/**
	 * Location client
	 */
	protected LocationRequest locationRequest;
	/**
	 * Created with this activity as both connection and failure callback. It is connected in
	 * onStart and disconnected in onStop.
	 */
	protected LocationClient locationClient;
	
	/**
	 * Created at latitude and longitude zero; only onLocationChanged moves it, to each accepted
	 * fix.
	 */
	protected Marker mPositionMarker;
	
	/**
	 * True if the map will recenter on current location at each update.
	 */
	protected boolean autoCenter;
	
	/**
	 * True if the map is being re-centered automatically (and should not be considered a user initiated camera change).
	 */
	protected boolean justRecentered;
		
	/**
	 * Timers to handle movement of snakes
	 */
	protected Timer animationTimer;
	
	/**
	 * Like animationTimer, it is recreated in every onResume because a cancelled Timer cannot be
	 * scheduled again.
	 */
	protected Timer backgroundUpdatesTimer;
	
	private final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	
	/**
	 * In metres, as returned by Location.distanceTo. locateParkingSpot adds no new space if any
	 * existing space is closer than this.
	 */
	private static int minDistanceBetweenSpaces = 50;
	
	public GoogleMap getMap ()
	{
		return mMap;
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Set language
		SharedModel.GetInstance().setLanguage(SharedModel.GetInstance().getLanguage());

		// Get the map
		setContentView(R.layout.activity_map);
		
        // Get parking info
        if (SharedModel.GetInstance().getParameter("info") == 1.0)
        {
        	// The info icon appears only when the server parameter "info" is exactly 1.0.
        	View view = this.findViewById(R.id.icon_info);
        	view.setVisibility(View.VISIBLE);
        }
		
		// Starts on, so the first fixes recenter the camera until the user pans.
		autoCenter = true;
		
		// Create location client
		locationClient = new LocationClient(this, this, this);
				
		// The centering on the last session's location below is automatic, not a user pan
		justRecentered = true;
		
		// Get the map fragment
		mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// These three listeners make this activity receive every camera change, long click and
		// info window click on the map.
		mMap.setOnCameraChangeListener(this);
		mMap.setOnMapLongClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		mPositionMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(0,0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
		
		if (SharedModel.GetInstance().isUserAdmin())
		{
			findViewById(R.id.buttons_debug).setVisibility(View.VISIBLE);
		}
		
		// Create location request
		locationRequest = LocationRequest.create();
        // Updates are requested every 5 s at high accuracy, but can arrive as often as every 1 s
        // when other location requests produce them.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000); // 5 seconds in milliseconds
        locationRequest.setFastestInterval(1000); // 1 second in milliseconds
        
        // Center map on last known location
        centerMapOnLocation(SharedModel.GetInstance().getMyLastSessionLocation());
		
        // AldeBex Admins
		// Get an instance of the SensorManager
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Built for every user, but registered with the accelerometer in onResume only for admins.
		mSensorListener = new ShakeDetector(new MapOnShakeListener(this));
		lastShake = 0;
		adminPath = null;
        
        // Show parking lots
        for (ParkingLot p : SharedModel.GetInstance().getParkingLots())
        {        	
    		// Each lot draws itself and receives this activity. onInfoWindowClick later matches a
    		// clicked marker's title against the lot names.
    		p.drawOnMap(mMap, this);
        }
        

        // On first launch the help tooltip is added over the map and HelpActivity opens on top of
        // it. removeHelpToolTip takes the tooltip away again.
        if (SharedModel.GetInstance().isFirstLaunch())
        {
        	FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.frame_layout_map);
        	View.inflate(this, R.layout.tooltip_help, frameLayout);
        	Intent intent = new Intent(this, HelpActivity.class );
        	this.startActivity(intent);
        }
		
	}
	
	@Override
	protected void onStart()
	{
		// Connects only when not already connected. onConnected then requests the location
		// updates.
		if (!locationClient.isConnected())
			locationClient.connect();
		
		super.onStart();
	}
	
	@Override
	protected void onRestart()
	{
		// A hack to remove and re-insert the bar.
		View bar  = findViewById(R.id.map_buttons_bar);
		
		// The button bar is removed and inflated again from map_bar, which drops any text set on
		// the old views. The search button label is therefore restored from the model's searching
		// flag.
		ViewGroup parent = (ViewGroup) bar.getParent();
		parent.removeView(bar);
		
		View.inflate(this, R.layout.map_bar, parent);
				
		if (SharedModel.GetInstance().isSearching())
		{
			Button searchButton = (Button) this.findViewById(R.id.button_search);
			searchButton.setText(R.string.stop_search_button);
		}
		
		super.onRestart();
	}
	
	@Override
	protected void onResume()
	{
		
	    // Run animations timers
		animationTimer = new Timer();
		// The period is animateDelay seconds in milliseconds; for example, 0.5 gives 500 ms. The
		// space refresh task shares this timer, so cancelling it in onPause stops both tasks.
		animationTimer.schedule(new MoveSnakesTimerTask(this, this.getResources().getDisplayMetrics()), 0, (long) (SharedModel.GetInstance().getParameter("animateDelay") * 1000));
		
		// Run spot browsing timer
		animationTimer.schedule(new RefreshParkingSpacesTimerTask(this), 0, 10000);
		
		// Run background updates timer
        backgroundUpdatesTimer = new Timer();
        // The first run waits 1 s, then repeats every synchronizeDelay seconds; for example, 30.0
        // gives 30000 ms.
        backgroundUpdatesTimer.schedule(new BackgroundUpdateTimerTask(this), 1000, (long) (SharedModel.GetInstance().getParameter("synchronizeDelay") * 1000));
        
        // Registration happens only for admins, matching the unregister call in onPause.
        if (SharedModel.GetInstance().isUserAdmin())
		{
			// Add the listener to sensor manager
			mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// Cancelled Timers cannot be reused, which is why onResume creates new ones.
		animationTimer.cancel();
		backgroundUpdatesTimer.cancel();
		
		if (SharedModel.GetInstance().isUserAdmin())
		{
			// Remove the listener
	        mSensorManager.unregisterListener(mSensorListener);
		}
		
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		// Disconnect client
		if (locationClient.isConnected())
			locationClient.removeLocationUpdates(this);
		locationClient.disconnect();
		
		super.onStop();
	}
	
    /**
     * ========================================
     * |                              
     * |     E V E N T S
     * |      
     * ========================================
     */	
   @Override
    public void onBackPressed()
	{
	    // Back sends the user to the home screen instead of finishing. This activity, and the
	    // login screen below it, stay in place.
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    startActivity(intent);
	}
       
    /**
     * Is called when _clicked_ centerToPosition button 
     */
    public void centerToPosition (View view)
    {
    	// Center to position manually
    	autoCenter = true;
    	// autoCenter is turned on even when no fix is known, so the next accepted fix will
    	// recenter. justRecentered is set only when a centering actually happens, so
    	// onCameraChange does not treat it as a user pan.
    	Log.d("AldeBex", "AutoCenter set to ON.");
   
    	// Get position
    	Location lastLocation = SharedModel.GetInstance().getMyLastLocation();
       
    	// If position is known
    	if (lastLocation != null)
    	{
    		// Set flag to know this is an automatic camera change 
    		justRecentered = true;
    		
    		// Center
    		centerMapOnLocation(lastLocation);
    	}
    }
    
    public void locateParkingSpot (View view)
    {
    	// Generate parking location and add to the object and marker on the map
        Location oldLocation = SharedModel.GetInstance().getMyLastLocation();
        if (oldLocation != null)
        {
        	// A copy, so setting its time below does not change the location held in the model.
        	Location lastLocation = new Location(oldLocation);
        	
        	// Check if no open parking is near
            SharedModel model = SharedModel.GetInstance();
            
            boolean existCloseParkingSpace = false;
            
            // Lock model to avoid conflicts with synchronize thread
            synchronized (model)
            {
            	// Every space is checked inside the model lock. For example, an existing space 30
            	// m away sets the flag and no space is added, yet the confirmation toast below
            	// still shows.
            	for (ParkingSpace space : model.getParkingSpaces())
                {
                	if (lastLocation.distanceTo(space.getLocation()) < minDistanceBetweenSpaces)
                	{
                		existCloseParkingSpace = true;
                	}
                }
                
                if (!existCloseParkingSpace)
                {
                	lastLocation.setTime(new Date().getTime()); // Make a time for our marker
                	
                	ParkingSpace newSpace = new ParkingSpace(lastLocation, true);
                	
                	// Set parking space type
                	if (SharedModel.GetInstance().isUserAdmin())
            		{
            			// Admin status takes precedence. A trusted user's profile gives a trusted
            			// space; otherwise the type stays as the constructor set it.
            			newSpace.setType(SharedModel.PARKING_SPACE_TYPE_ADMIN);
            		}
            		else if (SharedModel.GetInstance().getProfile() == SharedModel.USER_PROFILE_TRUSTED_USER)
            		{
            			newSpace.setType(SharedModel.PARKING_SPACE_TYPE_TRUSTED);
            		}
                	// The space is added and drawn while the lock is still held, using the model's
                	// relative time.
                	model.getParkingSpaces().add(newSpace);
                	
                		newSpace.draw(mMap, model.getRelativeTime());
                }
            } // end lock
            
	    	// Show confirmation
	    	Toast.makeText(this, R.string.confirmation_locate, Toast.LENGTH_SHORT).show();
        }
        else
        {
        	Toast.makeText(this, "You are not located yet", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Start or stop search.
     * 
     * When starting search, the search button text is modified to search. When button is clicked again,
     * The button returns to its previous aspect.
     * 
     * @param view
     */
    public void searchParkingSpot(View view)
    {
    	SharedModel model = SharedModel.GetInstance();
    	Button buttonSearch = (Button) this.findViewById(R.id.button_search);
    	
    	// Starting sets the flag and the button label, draws the spaces at once, and runs one
    	// background update right away. Stopping is handed to StopSearchRunnable with false,
    	// marking a manual stop.
    	if (!model.isSearching())
    	{
    		// Start search
    		Toast.makeText(this, R.string.start_searching, Toast.LENGTH_SHORT).show();
    		model.setSearching(true);
    		buttonSearch.setText(R.string.stop_search_button);
    		
    		new DrawParkingSpacesRunnable(mMap).run();
    		
    		// run() is called directly, so the update runs now on this thread, in addition to the
    		// scheduled timer runs.
    		new BackgroundUpdateTimerTask(this).run(); // high responsivness
    	}
    	else
    	{
    		// Manual stop
    		new StopSearchRunnable(this, false).run();
    	}
    }
       
	/**
	 * Show settings activity
	 * 
	 * @param view
	 */
	public void showSettings(View view)
	{
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Show EDORA activity
	 * 
	 * @param view
	 */
	public void showEdoraInfo(View view)
	{
		Intent intent = new Intent(this, EdoraActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Show network error message
	 * 
	 * @param view
	 */
	public void showNetworkProblemInfo(View view)
	{
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Start or stop the debug snake simulation.
	 * 
	 * Utility function which launch or stop the searching activity, but put the location protocol into
	 * "Debug" mode before doing it.
	 * 
	 */
	public void simulateSnake (View view)
	{
		SharedModel model = SharedModel.GetInstance();
		
		// The must-send flag is always set to the same value as the debug-snake flag.
		if (model.isDebugSnake())
		{
			model.setDebugSnake(false);
    		model.setMustSendDebugSnake(false);
			Toast.makeText(this, "Snake animation stopped.", Toast.LENGTH_SHORT).show();

			// searchParkingSpot toggles on the model's searching flag. Stopping the simulation
			// therefore ends a running search, and starting it begins one if none is running.
			if (model.isSearching())
			{
				searchParkingSpot(view);
			}
		}
		else
		{
			model.setDebugSnake(true);
    		model.setMustSendDebugSnake(true);
    		// clear removes every object drawn on the map, not only parking spaces.
    		mMap.clear(); // remove all spaces
    		Toast.makeText(this, "Snake animation started.", Toast.LENGTH_SHORT).show();
    		
    		if (!model.isSearching())
			{
				searchParkingSpot(view);
			}
		}
	}
		
	
       public void switchSimulationView(View view)
       {
    	   // Switch the view
    	   if (SharedModel.GetInstance().isDistinguishingSimulations())
    	   {
    		   SharedModel.GetInstance().setDistinguishingSimulations(false);
    		   Toast.makeText(this, "Simulation view is OFF", Toast.LENGTH_SHORT).show();
    	   }
    	   else
    	   {
    		   SharedModel.GetInstance().setDistinguishingSimulations(true);
    		   Toast.makeText(this, "Simulation view is ON", Toast.LENGTH_SHORT).show();
    	   }
    	   
    	   // Two calls stop and then restart the search, so spaces are redrawn under the new view
    	   // setting. This happens only while searching, because the first call must be a stop.
    	   if (SharedModel.GetInstance().isSearching())
    	   {
    		   // A way to reload your search immediately
    		   searchParkingSpot(view);
    		   searchParkingSpot(view);
    	   }
    	   
       }
    
    
    

	public void centerParis (View view)
	{
		// The camera moves to fixed coordinates. With autoCenter off, the next fix does not move
		// it back, and onCameraChange leaves both flags unchanged.
		autoCenter = false; // Disable autocentering when clicking the "paris" button
		
		Location loc = new Location("");
		loc.setLatitude(48.837890);
		loc.setLongitude(2.257591);
		
		centerMapOnLocation(loc);
	}



	/**
     * ========================================
     * |          
     * |   G E O L O C   M E T H O D S   
     * |
     * ========================================
     */	
	
	/**
	 * Center the map view on the given location.
	 */
	public void centerMapOnLocation (Location location)
	{
		SharedModel model = SharedModel.GetInstance();
		
		// Get current latitude and longitude
		LatLng current = new LatLng (location.getLatitude(), location.getLongitude());
		
		// Fetch current level
		float currentLevel = mMap.getCameraPosition().zoom;
		// Keeps the current zoom but clamps it to the server's minLevel and maxLevel; for example,
		// zoom 10 with minLevel 14 becomes 14. moveCamera fires onCameraChange, which is why
		// callers set justRecentered first when autoCenter must stay on.
		if (currentLevel < model.getParameter("minLevel"))
		{
			currentLevel = (float) model.getParameter("minLevel");
		}
		else if (currentLevel > model.getParameter("maxLevel"))
		{
			currentLevel = (float) model.getParameter("maxLevel");
		}	
			
		// Update camera view
		CameraUpdate theCam = CameraUpdateFactory.newLatLngZoom(current, currentLevel);
		mMap.moveCamera(theCam);
	}
	
	@Override
	public void onLocationChanged(Location location)
	{
		SharedModel model = SharedModel.GetInstance();
		
		// Quick ignore low accuracy locations
		if (location.getAccuracy() <= model.getParameter("acceptedHorizontalAccuracy"))
		{
			// Get the new position
			LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
		
			// Are we setting up locations?
			Location lastLocation = model.getMyLastLocation();
			// A fix is used only if it is the first one or at least distanceFilter metres from the
			// previous one. For example, with a filter of 10, a fix 6 m away is dropped entirely,
			// and the marker is not moved either.
			if (lastLocation == null || location.distanceTo(lastLocation) >= model.getParameter("distanceFilter"))
			{
			
				// Check if we should default the zoom on the first location
				if (lastLocation == null)
				{
					// Update camera view
					float defaultLevel = (float) model.getParameter("defaultLevel");		
					// On the first fix the zoom is set to defaultLevel around the current camera
					// target. autoCenter is forced on, so the centering below follows.
					CameraUpdate theCam = CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, defaultLevel);
					mMap.moveCamera(theCam);
					
					autoCenter = true; // Activate autocenter
				} 
				
				// Add location to our collection
				synchronized (model)
				{
					// Locked like the space list in locateParkingSpot, since other code reads the
					// stored locations.
					model.addLocation(location);
				}
				
				// Center map on location
				if (autoCenter)
				{
					// Set just before centering, so onCameraChange uses up the flag instead of
					// turning autoCenter off.
					justRecentered = true; // set flag to tell the system that this camera change is automatic (workaround) 
					centerMapOnLocation(location);
			    	
				}
				
				// Move marker
				mPositionMarker.setPosition(position);
				
		    	Log.d("AldeBex", "location changed !");
			}
		}
		
	}


    /**
     * ========================================
     * |                                
     * |     L O C A T I O N   S E R V I C E S
     * |      
     * ========================================
     */
    
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		Log.d("AldeBex", "Location service failed to connect");
	    /*
	     * Google Play services can resolve some errors it detects.
	     * If the error has a resolution, try sending an Intent to
	     * start a Google Play services activity that can resolve
	     * error.
	     */
	    if (connectionResult.hasResolution()) {
	        // If a resolution exists, Play Services shows its own screen; otherwise only the
	        // numeric error code is shown in a toast.
	        try {
	            // Start an Activity that tries to resolve the error
	            connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);

	        /*
	         * Thrown if Google Play services canceled the original
	         * PendingIntent
	         */
	        } catch (IntentSender.SendIntentException e) {
	            // Log the error
	            e.printStackTrace();
	        }
	    } else
		{
			// If no resolution is available, display the error code
			Toast.makeText(this, String.valueOf(connectionResult.getErrorCode()), Toast.LENGTH_SHORT).show();
	    }
		
		
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		// Request location updates
        Log.d("AldeBex", "Location service connected");
        // requestLocationUpdates needs a connected client, so updates start only here.
        locationClient.requestLocationUpdates(locationRequest, this);
	}

	@Override
	public void onDisconnected()
	{
        Log.d("AldeBex", "Location service disconnected");		
	}

	@Override
	public void onCameraChange(CameraPosition pos)
	{
		// One automatic recenter uses up justRecentered. Any other camera change while autoCenter
		// is on counts as a user pan and turns auto-centering off.
		if (justRecentered)
		{
			justRecentered = false; // Do not trigger the line below after this first camera change
		}
		else if (autoCenter)
		{
			// Center to position manually
	    	autoCenter = false;
	    	Log.d("AldeBex", "AutoCenter set to OFF.");
		}
    	
		SharedModel model = SharedModel.GetInstance();
		
		// Check that level is correct
		if ( pos.zoom < model.getParameter("minLevel") || pos.zoom > model.getParameter("maxLevel") )
		{
			// Snakes are hidden outside the allowed zoom range, with one toast per change. For
			// example, with a range of 14 to 18, zooming to 12 hides them and shows a toast once;
			// returning to 15 shows them again.
			if ( !model.isSnakesHidden() )
			{
				model.setSnakesHidden(true);
				Toast.makeText(this, R.string.mode_cant_see_others, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			if ( model.isSnakesHidden() ) model.setSnakesHidden(false);		
		}
	}

	@Override
	public void onMapLongClick(LatLng point)
	{
		Log.d("AldeBex", "Long click on map.");
		// For admins, real updates stop until onConnected requests them again after a reconnect. A
		// fix is built at the tapped point and passed through onLocationChanged, so the same
		// filters apply. With accuracy 10, it is accepted only if acceptedHorizontalAccuracy is at
		// least 10.
		if (SharedModel.GetInstance().isUserAdmin())
		{
			// Stop center to location
			locationClient.removeLocationUpdates(this);
			
			// Make a fake location here
			Location l = new Location("");
			l.setLatitude(point.latitude);
			l.setLongitude(point.longitude);
			l.setTime(new Date().getTime());
			l.setAccuracy(10);
						
			// Relay along onLocationChanged...
			onLocationChanged(l);
		}
	}
	
    public void drawAdminPath ()
    {    	
    	// Add shaking event to the shakes. 
    	long shakeTime = new Date().getTime();
    	// Shakes less than 2000 ms after the last accepted one are ignored; for example, shakes at
    	// 5000 ms and 6500 ms draw only once. The path uses all stored locations and adds none.
    	if (shakeTime - this.lastShake > 2000)
    	{
    		this.lastShake = shakeTime;
    		
    		Log.d("AldeBex", "Shake detected !");
    		
    		// Draw or update path. Do not add it to the locations list.
    		List <LatLng> vertices = new ArrayList<LatLng>();
    		for (PositionTime p : SharedModel.GetInstance().getAllMyLocations())
    		{
    			vertices.add(new LatLng(p.getLatitude(), p.getLongitude()));
    		}
    		    		
    		// The first accepted shake creates a 10 px green line with alpha 102 out of 255. Later
    		// shakes only replace its points.
    		if (adminPath == null)
    		{
        		// Build the polyline
        		PolylineOptions lineOptions = new PolylineOptions();
        		lineOptions.addAll(vertices);
        		lineOptions.width(10);
        		lineOptions.color(Color.argb(102, 0, 255, 0));
        		adminPath = mMap.addPolyline(lineOptions);    			
    		}
    		else
    		{
    			adminPath.setPoints(vertices);
    		}
    	}
    }
    
	@Override
	public void onInfoWindowClick(Marker marker)
	{
		// Check that the click is for a parking lot (since there are also other markers)
		for (ParkingLot p : SharedModel.GetInstance().getParkingLots())
		{
			// A marker counts as a lot when its title equals the lot's name, and the first match
			// wins. Other markers, such as the position marker, match nothing and are ignored.
			if (p.getName().equals(marker.getTitle()))
			{
				Log.d("AldeBex", "Showing details for parking lot : " + p);
				Intent intent = new Intent(this, ParkingInfoActivity.class);
				intent.putExtra("name", p.getName());
				intent.putExtra("address" , p.getAddress());
				intent.putExtra("openFR", p.getOpenFR());
				intent.putExtra("openEN", p.getOpenEN());
				intent.putExtra("openES", p.getOpenES());
				intent.putExtra("price1h", p.getPrice1h());
				intent.putExtra("price3h", p.getPrice3h());
				intent.putExtra("price8h", p.getPrice8h());
				startActivity(intent);
				break;
				
			}
		}
	}
	
	public void removeHelpToolTip (View view)
	{
		View tooltip = this.findViewById(R.id.tooltip_help);
		// The tooltip exists only if it was inflated on first launch; otherwise nothing happens.
		if (tooltip != null)
		{
			FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.frame_layout_map);
			frameLayout.removeView(tooltip);
		}
	}

}
