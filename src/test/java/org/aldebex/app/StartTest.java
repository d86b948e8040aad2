/*
 * Launches the home screen and checks it offers three languages and shows the email and password
 * fields with the register, log-in and reset-password buttons.
 */
package org.aldebex.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void launcherOpensTheHomeScreen() {
		MainActivity home = launch();
		assertEquals(3, ((Spinner) home.findViewById(R.id.languages_spinner)).getCount());
		for (int id : new int[] {R.id.email_address, R.id.password, R.id.button_register, R.id.button_login, R.id.button_reset_password}) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
	}
}
