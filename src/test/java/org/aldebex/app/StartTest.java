package org.aldebex.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheHomeScreen() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("org.aldebex.app");
		ComponentName component = intent.getComponent();
		MainActivity home = (MainActivity) Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup().get();
		assertEquals(3, ((Spinner) home.findViewById(R.id.languages_spinner)).getCount());
		for (int id : new int[] {R.id.email_address, R.id.password, R.id.button_register, R.id.button_login, R.id.button_reset_password}) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
	}
}
