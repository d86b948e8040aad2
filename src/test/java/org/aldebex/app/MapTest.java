/*
 * Runs the map screen for an ordinary account against the test server: its markers when it opens,
 * filtering of location fixes and how the camera follows them, marking freed spaces, the search
 * and its background sync, the network warning, and how long snakes and spaces last. Instead of
 * waiting out real durations, the tests shorten delay parameters in the model or move the login
 * timestamp back. waitFor idles the main looper between polls so that posted work gets to run.
 */
package org.aldebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTestCase {
	/**
	 * The other drivers' tracks and spaces in these tests lie a few ten-thousandths of a degree
	 * north of this point.
	 */
	static final double LAT = 48.8378, LNG = 2.2575;

	@Test
	public void openingTheMapShowsPositionLotsInfoAndHelp() {
		MapActivity map = register("a@aldebex.example", "pw");
		assertNotNull(map.mPositionMarker);
		for (ParkingLot lot : SharedModel.GetInstance().getParkingLots()) {
			assertEquals(lot.getName(), lot.getGoogleMarker().getTitle());
		}
		// The first lot's snippet holds price and hours before the trailing "    >", while the
		// third lot's snippet is only the arrow.
		assertEquals("3h : 7.0 euros - 24/7    >", SharedModel.GetInstance().getParkingLots().get(0).getGoogleMarker().getSnippet());
		assertEquals("    >", SharedModel.GetInstance().getParkingLots().get(2).getGoogleMarker().getSnippet());
		assertEquals(View.VISIBLE, map.findViewById(R.id.icon_info).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.buttons_debug).getVisibility());
		assertNotNull(map.findViewById(R.id.tooltip_help));
		// Opening the map also starts HelpActivity and shows the help tooltip until
		// removeHelpToolTip takes it away.
		assertTrue(next(map) instanceof HelpActivity);
		map.removeHelpToolTip(null);
		assertNull(map.findViewById(R.id.tooltip_help));
	}

	@Test
	public void fixesThatPassTheFiltersMoveTheMarkerAndTheCamera() {
		MapActivity map = register("a@aldebex.example", "pw");
		SharedModel model = SharedModel.GetInstance();
		fix(map, LAT, LNG, 5);
		assertEquals(LAT, map.mPositionMarker.getPosition().latitude, 1e-9);
		// The first fix that passes the filters moves the camera onto it at zoom 16.
		assertEquals(16, map.getMap().getCameraPosition().zoom, 0);
		assertEquals(LAT, map.getMap().getCameraPosition().target.latitude, 1e-9);
		// A fix with 100 m accuracy is expected to be dropped. So is a fix only 0.00004 degrees
		// away (about 4.4 m north, at roughly 111 km per degree). The last location therefore
		// stays at LAT, and only one location is kept.
		fix(map, LAT + 0.01, LNG, 100);
		fix(map, LAT + 0.00004, LNG, 5);
		assertEquals(LAT, model.getMyLastLocation().getLatitude(), 1e-9);
		assertEquals(1, model.getMyLocations().size());

		// A pan turns auto-centering off: the marker follows the next fix, the camera doesn't
		map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT - 0.01, LNG), 16));
		// After the pan, a fix 0.001 degrees north (about 111 m) moves only the marker.
		fix(map, LAT + 0.001, LNG, 5);
		assertEquals(LAT + 0.001, map.mPositionMarker.getPosition().latitude, 1e-9);
		assertEquals(LAT - 0.01, map.getMap().getCameraPosition().target.latitude, 1e-9);
		// centerToPosition recenters the camera and turns following back on, so the fix at LAT +
		// 0.002 moves the camera again.
		map.centerToPosition(null);
		assertEquals(LAT + 0.001, map.getMap().getCameraPosition().target.latitude, 1e-9);
		fix(map, LAT + 0.002, LNG, 5);
		assertEquals(LAT + 0.002, map.getMap().getCameraPosition().target.latitude, 1e-9);

		// Zooming out to 8 hides the snakes and shows a toast, and zooming back in to 15 shows
		// them again.
		map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 8));
		assertTrue(model.isSnakesHidden());
		assertEquals(map.getString(R.string.mode_cant_see_others), ShadowToast.getTextOfLatestToast());
		map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 15));
		assertFalse(model.isSnakesHidden());
	}

	@Test
	public void markingAFreedSpaceAddsOneAtTheLastFix() {
		MapActivity map = register("a@aldebex.example", "pw");
		SharedModel model = SharedModel.GetInstance();
		// Before any fix, marking a space only shows a toast and adds nothing.
		map.locateParkingSpot(null);
		assertEquals("You are not located yet", ShadowToast.getTextOfLatestToast());
		assertTrue(model.getParkingSpaces().isEmpty());
		fix(map, LAT, LNG, 5);
		map.locateParkingSpot(null);
		// Two presses at the same fix still leave a single space, and the confirmation is the
		// latest toast.
		map.locateParkingSpot(null);
		assertEquals(map.getString(R.string.confirmation_locate), ShadowToast.getTextOfLatestToast());
		assertEquals(1, model.getParkingSpaces().size());
		ParkingSpace space = model.getParkingSpaces().get(0);
		assertEquals(LAT, space.getLocation().getLatitude(), 1e-9);
		assertEquals(SharedModel.PARKING_SPACE_TYPE_DEFAULT, space.getType());
		assertNotNull(space.getGoogleMarker());
	}

	@Test
	public void aTrustedUserMarksATrustedSpace() {
		// An account registered under this address is expected to mark its spaces as trusted.
		MapActivity map = register("trusted@aldebex.example", "pw");
		fix(map, LAT, LNG, 5);
		map.locateParkingSpot(null);
		assertEquals(SharedModel.PARKING_SPACE_TYPE_TRUSTED, SharedModel.GetInstance().getParkingSpaces().get(0).getType());
	}

	@Test
	public void searchStartsSyncsAtOnceAndStops() {
		MapActivity map = register("a@aldebex.example", "pw");
		SharedModel model = SharedModel.GetInstance();
		Button search = (Button) map.findViewById(R.id.button_search);
		fix(map, LAT, LNG, 5);
		map.locateParkingSpot(null);
		ParkingSpace space = model.getParkingSpaces().get(0);
		search.performClick();
		assertTrue(model.isSearching());
		assertNotNull(space.getGoogleMarker());
		assertEquals(map.getString(R.string.stop_search_button), search.getText().toString());
		assertEquals(map.getString(R.string.start_searching), ShadowToast.getTextOfLatestToast());
		// The locations list empties once the first sync has sent it, which shows that starting
		// the search syncs at once.
		waitFor(() -> model.getMyLocations().isEmpty());
		search.performClick();
		assertFalse(model.isSearching());
		assertEquals(map.getString(R.string.search_button), search.getText().toString());
		// Stopping the search takes the marker of the user's own space off the map.
		assertNull(space.getGoogleMarker());

		// With maxDelayForSamePosition at 0, the next search is expected to stop by itself and
		// show search_auto_stop.
		model.getParameters().put("maxDelayForSamePosition", 0.0);
		search.performClick();
		waitForToast(map.getString(R.string.search_auto_stop));
		assertFalse(model.isSearching());
		assertEquals(map.getString(R.string.search_button), search.getText().toString());
	}

	@Test
	public void backgroundSyncExchangesFixesAndSpacesWithOtherUsers() throws Exception {
		// Session B sends before the app registers, so on the server B's space gets id 1 and the
		// app's space gets id 2. That is why the app waits for lastId 2.
		otherDriverSends("b@aldebex.example", "[[48.8380,2.2575,0,5,0]]", "[[48.8390,2.2575,0,5,0]]");
		MapActivity map = register("a@aldebex.example", "pw");
		SharedModel model = SharedModel.GetInstance();
		fix(map, LAT, LNG, 5);
		map.locateParkingSpot(null);
		ParkingSpace mine = model.getParkingSpaces().get(0);
		waitFor(() -> model.getLastId() == 2);
		assertTrue(mine.isSentToServer());
		assertTrue(model.getMyLocations().isEmpty());
		assertEquals(2, model.getParkingSpaces().size());
		assertEquals(48.8390, model.getParkingSpaces().get(1).getLocation().getLatitude(), 1e-9);
		assertEquals(1, model.getSnakes().size());
		// B asks for everything after id 1 and gets only the app's space at LAT, LNG, with lastId
		// 2.
		String reply = call("synchronize", "sid=B&lastId=1&language=en&isSearching=1&myLocations=[]&parkingPlaces=[]");
		assertTrue(reply, reply.contains("\"parkingPlaces\": [[" + LAT + ", " + LNG));
		assertTrue(reply, reply.contains("\"lastId\": 2"));
	}

	@Test
	public void threeFailedSyncsShowTheNetworkWarningAndASuccessHidesIt() throws Exception {
		MapActivity map = register("a@aldebex.example", "pw");
		fix(map, LAT, LNG, 5);
		View warning = map.findViewById(R.id.warning_network);
		// Syncs to a port with no listener fail until the count reaches MAX_NETWORK_ERRORS and the
		// warning appears. The toast is reset first so that the click's toast is shown to be new.
		pointAppAt(freePort());
		waitFor(() -> warning.getVisibility() == View.VISIBLE);
		assertEquals(SharedModel.MAX_NETWORK_ERRORS, SharedModel.GetInstance().getNbNetworkErrors());
		assertEquals(map.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		warning.performClick();
		assertEquals(map.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		// The first successful sync after pointing back at the server hides the warning and sets
		// the count back to 0.
		pointAppAt(port);
		waitFor(() -> warning.getVisibility() == View.GONE);
		assertEquals(0, SharedModel.GetInstance().getNbNetworkErrors());
	}

	@Test
	public void snakesAreDrawnWhileSearchingHiddenOffScreenOrStaleAndRemovedWhenOld() throws Exception {
		// B's track has three fixes 0.0005 degrees apart, at relative times -50, -25 and 0.
		otherDriverSends("b@aldebex.example", "[[48.8370,2.2575,-50,5,0],[48.8375,2.2575,-25,5,0],[48.8380,2.2575,0,5,0]]", "[]");
		MapActivity map = register("a@aldebex.example", "pw");
		SharedModel model = SharedModel.GetInstance();
		// Half-second delays make redraws and syncs come quickly. backTo then takes the map
		// through pause, stop, restart and resume before the first fix arrives.
		model.getParameters().put("animateDelay", 0.5);
		model.getParameters().put("synchronizeDelay", 0.5);
		backTo(map);
		fix(map, LAT, LNG, 5);
		map.findViewById(R.id.button_search).performClick();
		waitFor(() -> model.getSnakes().size() == 1);
		Snake snake = model.getSnakes().values().iterator().next();
		waitFor(() -> snake.polyline != null && snake.polyline.getPoints().size() > 1);

		// One degree north puts the snake off the screen, so its polyline is removed, and
		// recentering draws it again.
		map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT + 1, LNG), 16));
		waitFor(() -> snake.polyline == null);
		map.centerToPosition(null);
		waitFor(() -> snake.polyline != null);

		// B stops searching with empty lists. With maxNoAnswer at 0 the snake is expected to stop
		// being drawn while it stays in the model.
		call("synchronize", "sid=B&lastId=0&language=en&isSearching=0&parkingPlaces=[]&myLocations=[]");
		model.getParameters().put("maxNoAnswer", 0.0);
		waitFor(() -> snake.polyline == null);

		// DELETE_SNAKES_AFTER is in seconds, so it is multiplied by 1000 to move the login
		// timestamp back in milliseconds, and the snake is then removed.
		model.setLoginTimestamp(model.getLoginTimestamp() - SharedModel.DELETE_SNAKES_AFTER * 1000L);
		waitFor(() -> model.getSnakes().isEmpty());
	}

	@Test
	public void spacesFadeAndGoAfterTheirDuration() {
		MapActivity map = register("a@aldebex.example", "pw");
		SharedModel model = SharedModel.GetInstance();
		fix(map, LAT, LNG, 5);
		map.locateParkingSpot(null);
		ParkingSpace space = model.getParkingSpaces().get(0);
		map.findViewById(R.id.button_search).performClick();
		// parkingPlaceDuration is in seconds. Moving back 50%, then 45% more (95% in all), then
		// 10% more (105%) tests shown, hidden but kept, and removed.
		long duration = (long) model.getParameter("parkingPlaceDuration") * 1000;
		model.setLoginTimestamp(model.getLoginTimestamp() - duration / 2);
		// The drawing job is run directly here instead of waiting for its schedule.
		new DrawParkingSpacesRunnable(map.getMap()).run();
		assertNotNull(space.getGoogleMarker());
		model.setLoginTimestamp(model.getLoginTimestamp() - duration * 45 / 100);
		new DrawParkingSpacesRunnable(map.getMap()).run();
		assertNull(space.getGoogleMarker());
		assertTrue(model.getParkingSpaces().contains(space));
		model.setLoginTimestamp(model.getLoginTimestamp() - duration / 10);
		waitFor(() -> model.getParkingSpaces().isEmpty());
	}

	@Test
	public void backGoesToThePhoneHomeScreen() {
		MapActivity map = register("a@aldebex.example", "pw");
		// This first call takes out the HelpActivity start that was queued when the map opened, so
		// the next started intent comes from the back press.
		shadowOf(map).getNextStartedActivity();
		map.onBackPressed();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
		// Back sends the user to the phone's home screen and leaves the map running.
		assertFalse(map.isFinishing());
	}
}
