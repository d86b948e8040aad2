/*
 * Tests the map tools that an admin account gets: simulated snakes, the simulation view, centering
 * on Paris, fake fixes made by a long click, and a path drawn on a shake. The last test checks
 * that an ordinary account gets none of them. Each test registers through AppTestCase.register
 * against a fresh test server and a fresh model. Accelerometer readings go through the shadow
 * sensor manager, and sensors() is called before register so that the sensor is already in place
 * when the map opens.
 */
package org.aldebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class AdminTest extends AppTestCase {
	/**
	 * The camera is expected to sit on these coordinates after centerParis, checked to within 1e-9
	 * degrees.
	 */
	static final double PARIS_LAT = 48.837890, PARIS_LNG = 2.257591;

	@Test
	public void simulatedSnakesComeWithTheNextSyncAndStopWithTheSearch() {
		MapActivity map = register("admin@aldebex.example", "pw");
		SharedModel model = SharedModel.GetInstance();
		assertEquals(View.VISIBLE, map.findViewById(R.id.buttons_debug).getVisibility());
		map.centerParis(null);
		fix(map, PARIS_LAT, PARIS_LNG, 5);
		map.simulateSnake(null);
		assertTrue(model.isSearching());
		// waitFor polls for up to 30 seconds and idles the main looper between polls, so the sync
		// posted by simulateSnake can deliver its 50 snakes.
		waitFor(() -> model.getSnakes().size() == 50);
		Snake snake = model.getSnakes().get(1);
		assertEquals(SharedModel.SNAKE_TYPE_ANIM, snake.getType());
		waitFor(() -> snake.polyline != null);
		// A second call turns the simulation off, which ends the search and removes the polyline
		// that was drawn.
		map.simulateSnake(null);
		assertEquals("Snake animation stopped.", ShadowToast.getTextOfLatestToast());
		assertFalse(model.isSearching());
		assertNull(snake.polyline);
	}

	@Test
	public void theSimulationViewGivesSimulatedSnakesAndSpacesTheirOwnLook() throws Exception {
		// The other driver sends a track with relative times -40 and 0 and one freed space, and
		// both are expected to come back typed as simulated.
		otherDriverSends("simulated@aldebex.example", "[[48.8378,2.2575,-40,5,0],[48.8380,2.2575,0,5,0]]", "[[48.8385,2.2575,0,5,0]]");
		MapActivity map = register("admin@aldebex.example", "pw");
		SharedModel model = SharedModel.GetInstance();
		map.centerParis(null);
		fix(map, PARIS_LAT, PARIS_LNG, 5);
		map.findViewById(R.id.button_search).performClick();
		waitFor(() -> model.getSnakes().size() == 1 && model.getParkingSpaces().size() == 1);
		Snake simulated = model.getSnakes().values().iterator().next();
		ParkingSpace space = model.getParkingSpaces().get(0);
		assertEquals(SharedModel.SNAKE_TYPE_SIMUL, simulated.getType());
		assertEquals(SharedModel.PARKING_SPACE_TYPE_SIMUL, space.getType());
		waitFor(() -> simulated.polyline != null && space.getGoogleMarker() != null);
		// Outside the simulation view the simulated snake is drawn black at alpha 102 (102/255 =
		// 40%). With the view on it is magenta at the same alpha, and its space gets a new marker
		// object, which is checked against the one captured before the switch.
		assertEquals(Color.argb(102, 0, 0, 0), simulated.polyline.getColor());
		Object marker = space.getGoogleMarker();
		map.switchSimulationView(null);
		assertTrue(ShadowToast.showedToast("Simulation view is ON"));
		assertTrue(model.isSearching());
		waitFor(() -> simulated.polyline != null && space.getGoogleMarker() != null);
		assertEquals(Color.argb(102, 255, 0, 255), simulated.polyline.getColor());
		assertNotSame(marker, space.getGoogleMarker());
	}

	@Test
	public void parisTakesTheCameraAndStopsAutoCentering() {
		MapActivity map = register("admin@aldebex.example", "pw");
		fix(map, 45.0, 5.0, 5);
		// The fix at 45.1 comes after centerParis, so the camera staying on Paris shows that
		// centering has stopped following fixes.
		map.centerParis(null);
		fix(map, 45.1, 5.0, 5);
		assertEquals(PARIS_LAT, map.getMap().getCameraPosition().target.latitude, 1e-9);
		assertEquals(PARIS_LNG, map.getMap().getCameraPosition().target.longitude, 1e-9);
	}

	@Test
	public void aLongClickMakesAFakeFixThere() {
		MapActivity map = register("admin@aldebex.example", "pw");
		// The long click stands for a GPS fix, so both the model's last location and the position
		// marker move to 45.0.
		map.onMapLongClick(new LatLng(45.0, 5.0));
		assertEquals(45.0, SharedModel.GetInstance().getMyLastLocation().getLatitude(), 1e-9);
		assertEquals(45.0, map.mPositionMarker.getPosition().latitude, 1e-9);
	}

	/** The phone's accelerometer, which MapActivity listens to for admins */
	private static SensorManager sensors() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor in readings can only find the accelerometer once it has been added
		// here.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sensors;
	}

	/** Readings along z, as the accelerometer hands them on */
	private static void readings(SensorManager sensors, float... values) {
		for (float value : values) {
			// Each value becomes one event with x and y at zero and the value on z.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, 0, value}).build());
		}
	}

	private static void shake(SensorManager sensors) {
		// Eight readings swing between +30 and -30, far from the steady 9.8 of a phone lying
		// still.
		readings(sensors, 30, -30, 30, -30, 30, -30, 30, -30);
	}

	@Test
	public void aShakeDrawsThePathOfEveryPosition() {
		SensorManager sensors = sensors();
		MapActivity map = register("super@aldebex.example", "pw");
		fix(map, 45.0, 5.0, 5);
		fix(map, 45.1, 5.0, 5);
		// Three steady readings of 9.8 must not count as a shake, so no path exists yet.
		readings(sensors, 9.8f, 9.8f, 9.8f);
		assertNull(map.adminPath);
		shake(sensors);
		assertEquals(2, map.adminPath.getPoints().size());
		fix(map, 45.2, 5.0, 5);
		Object path = map.adminPath;
		// This shake comes right after the previous one and is ignored, so the third fix is not
		// drawn yet. Moving lastShake back 2001 ms lets the next shake count, and it updates the
		// same polyline to three points instead of making a new one.
		shake(sensors);
		assertEquals(2, map.adminPath.getPoints().size());
		map.lastShake -= 2001;
		shake(sensors);
		assertSame(path, map.adminPath);
		assertEquals(3, map.adminPath.getPoints().size());
	}

	@Test
	public void aNormalUserHasNoneOfTheseTools() {
		SensorManager sensors = sensors();
		MapActivity map = register("a@aldebex.example", "pw");
		// For an ordinary account the debug buttons are gone, a long click sets no location, and
		// no sensor listener is registered.
		assertEquals(View.GONE, map.findViewById(R.id.buttons_debug).getVisibility());
		map.onMapLongClick(new LatLng(45.0, 5.0));
		assertNull(SharedModel.GetInstance().getMyLastLocation());
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
