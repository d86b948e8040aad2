package org.aldebex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the API server's stand-in on a free port and points the app at it, then drives the app
 * from its launcher activity, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Process server;
	protected int port;
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		SharedModel.SetInstance(null);
		port = freePort();
		server = new ProcessBuilder("python3", "stubs/server/api_server.py", String.valueOf(port)).inheritIO().start();
		pointAppAt(port);
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				if (i > 500) {
					throw e;
				}
				Thread.sleep(20);
			}
		}
	}

	@After
	public void stopAll() {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			controllers.get(i).close();
		}
		server.destroy();
	}

	protected static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	protected static void pointAppAt(int port) {
		System.setProperty("aldebex.apiUrl", "http://127.0.0.1:" + port + "/api.php?method=");
	}

	/** Starts the manifest's launcher activity. */
	protected MainActivity launch() {
		return (MainActivity) open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("org.aldebex.app"));
	}

	protected Activity open(Intent intent) {
		try {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			controllers.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the activity that this one starts, then opens it. */
	protected Activity next(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** The user comes back to this activity, as when the one above it finishes. */
	protected void backTo(Activity activity) {
		for (ActivityController<?> controller : controllers) {
			if (controller.get() == activity) {
				controller.pause().stop().restart().resume();
			}
		}
	}

	/** Types the email and password on the home screen and presses one of its buttons. */
	protected static void submit(MainActivity home, String email, String password, int buttonId) {
		((EditText) home.findViewById(R.id.email_address)).setText(email);
		((EditText) home.findViewById(R.id.password)).setText(password);
		home.findViewById(buttonId).performClick();
	}

	protected MapActivity register(String email, String password) {
		MainActivity home = launch();
		submit(home, email, password, R.id.button_register);
		return (MapActivity) next(home);
	}

	/** A fix from the GPS, as the location service hands it on, five seconds after the last. */
	protected static void fix(Activity activity, double latitude, double longitude, float accuracy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("Timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Another driver logs in from another phone, as session B, and sends its track and freed spaces. */
	protected void otherDriverSends(String email, String myLocations, String parkingPlaces) throws IOException {
		call("authenticate", "email=" + email + "&hashPassword=x&language=en&shouldCreateAccount=1&sid=B&did=B");
		call("synchronize", "sid=B&lastId=0&language=en&isSearching=1&myLocations=" + myLocations + "&parkingPlaces=" + parkingPlaces);
	}

	/** Calls the server as another device would. */
	protected String call(String method, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api.php?method=" + method).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
