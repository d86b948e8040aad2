/*
 * Drives the home screen from the launcher activity against the test server: registering, logging
 * in, the local checks on the fields, the automatic login on the next start, password reset and
 * choosing a language. When a test needs an account that already exists, it creates it first with
 * a direct call, as another device would, before the app launches. Calling
 * SharedModel.SetInstance(null) in the middle of a test makes the next GetInstance build a new
 * model, as after a restart of the app.
 */
package org.aldebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTestCase {

	@Test
	public void registerCreatesTheAccountAndOpensTheMap() throws Exception {
		MapActivity map = register("new@aldebex.example", "secret");
		assertTrue(map.getMap() != null);
		// Logging in from another session with shouldCreateAccount=0 and the hash of "secret" only
		// returns "ok" if the account was stored with the password hashed the way
		// PasswordEncrypter does it.
		String reply = call("authenticate", "email=new@aldebex.example&hashPassword=" + PasswordEncrypter.encryptPassword("secret") + "&language=en&shouldCreateAccount=0&sid=other&did=other");
		assertTrue(reply, reply.contains("\"result\": \"ok\""));
	}

	@Test
	public void registeringAKnownEmailShowsTheServerError() throws Exception {
		// The email is taken before the app starts, so registering it again must show the server's
		// message, keep the buttons visible and start no activity.
		call("authenticate", "email=a@aldebex.example&hashPassword=x&language=en&shouldCreateAccount=1&sid=s0&did=d0");
		MainActivity home = launch();
		submit(home, "a@aldebex.example", "secret", R.id.button_register);
		waitForToast("An account already exists for this email address.");
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_register).getVisibility());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void emptyOrTooLongFieldsGiveTheirToastAndNoRequest() {
		MainActivity home = launch();
		// new char[100] is 100 '\0' characters, and replace turns them into 100 'a' characters,
		// which is expected to exceed the allowed length of an email.
		String longEmail = new String(new char[100]).replace('\0', 'a');
		// Each row gives the email, the password, the button to press and the string whose toast
		// is expected. The last row shows that reset asks for the email even when the password is
		// also empty.
		Object[][] cases = {
			{"", "secret", R.id.button_register, R.string.must_enter_email},
			{"a@aldebex.example", "", R.id.button_register, R.string.must_enter_password},
			{"", "secret", R.id.button_login, R.string.must_enter_email},
			{"a@aldebex.example", "", R.id.button_login, R.string.must_enter_password},
			{longEmail, "secret", R.id.button_login, R.string.email_too_long},
			{"", "", R.id.button_reset_password, R.string.must_enter_email},
		};
		for (Object[] c : cases) {
			submit(home, (String) c[0], (String) c[1], (Integer) c[2]);
			waitForToast(home.getString((Integer) c[3]));
			assertEquals(View.VISIBLE, home.findViewById(R.id.button_login).getVisibility());
		}
		// After every case, no activity was started and no password hash was saved.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("", SharedModel.GetInstance().getHashPasswordSaved());
	}

	@Test
	public void logInFillsTheModelAndOpensTheMap() throws Exception {
		// The account is created with the hash of "pw", so the app's login with "pw" matches it.
		call("authenticate", "email=admin@aldebex.example&hashPassword=" + PasswordEncrypter.encryptPassword("pw") + "&language=en&shouldCreateAccount=1&sid=s0&did=d0");
		MainActivity home = launch();
		submit(home, "admin@aldebex.example", "pw", R.id.button_login);
		next(home);
		SharedModel model = SharedModel.GetInstance();
		// The profile, synchronizeDelay and the three parking lots come from the test server's
		// reply to the login.
		assertEquals(SharedModel.USER_PROFILE_ADMIN, model.getProfile());
		assertEquals(5.0, model.getParameter("synchronizeDelay"), 0);
		assertEquals(3, model.getParkingLots().size());
		assertEquals("Parking Pont de Sèvres", model.getParkingLots().get(0).getName());
	}

	@Test
	public void refusedLogInShowsTheServerErrorAndClearsThePassword() {
		// Registering saves the credentials. The model is then reset, so the next launch must log
		// in with the wrong password given here.
		register("a@aldebex.example", "right");
		SharedModel.SetInstance(null);
		MainActivity home = launch();
		submit(home, "a@aldebex.example", "wrong", R.id.button_login);
		waitForToast("Wrong email address or password.");
		// A refused login clears the password field and leaves no saved hash.
		assertEquals("", ((EditText) home.findViewById(R.id.password)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_login).getVisibility());
		assertEquals("", SharedModel.GetInstance().getHashPasswordSaved());
	}

	@Test
	public void noServerGivesTheNetworkError() throws Exception {
		// freePort returns a port whose socket has just been closed, so nothing listens there and
		// the login request fails.
		pointAppAt(freePort());
		MainActivity home = launch();
		submit(home, "a@aldebex.example", "pw", R.id.button_login);
		waitForToast(home.getString(R.string.network_error));
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_login).getVisibility());
	}

	@Test
	public void nextStartLogsInAgainByItself() {
		register("a@aldebex.example", "pw");
		SharedModel.SetInstance(null);
		MainActivity home = launch();
		// Saved credentials from the earlier registration make the screen log in by itself, so the
		// login button is hidden and the map follows.
		assertEquals(View.GONE, home.findViewById(R.id.button_login).getVisibility());
		assertTrue(next(home) instanceof MapActivity);
	}

	@Test
	public void resetPasswordAsksTheServer() throws Exception {
		call("authenticate", "email=a@aldebex.example&hashPassword=x&language=en&shouldCreateAccount=1&sid=s0&did=d0");
		MainActivity home = launch();
		String[][] cases = {{"a@aldebex.example", home.getString(R.string.reset_password_success)}, {"nobody@aldebex.example", home.getString(R.string.reset_password_failure)}};
		for (String[] c : cases) {
			// The password is left empty. Reset opens a confirmation dialog, and only its positive
			// button sends the request. A known address expects the success toast and an unknown
			// one the failure toast.
			submit(home, c[0], "", R.id.button_reset_password);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitForToast(c[1]);
		}
		// After the reset the old hash "x" no longer logs in.
		String reply = call("authenticate", "email=a@aldebex.example&hashPassword=x&language=en&shouldCreateAccount=0&sid=s1&did=d1");
		assertTrue(reply, reply.contains("\"ko\""));
	}

	@Test
	public void pickingALanguageRestartsTheScreenInIt() {
		MainActivity home = launch();
		((Spinner) home.findViewById(R.id.languages_spinner)).setSelection(1);
		MainActivity restarted = (MainActivity) next(home);
		assertTrue(home.isFinishing());
		assertEquals("Se connecter", ((Button) restarted.findViewById(R.id.button_login)).getText().toString());
		SharedModel.SetInstance(null);
		assertEquals("fr", SharedModel.GetInstance().getLanguage());
	}
}
