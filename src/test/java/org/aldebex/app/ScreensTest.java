/*
 * Drives the app's screens under Robolectric after a registration. Map info windows open a lot's
 * details, and settings show the email, lead to help, reset the password, switch language and log
 * out. Help pages through seven images, and the info icon opens the Edora screen. Every test
 * except the help one starts from map(), which takes the help screen that registration starts off
 * the queue, so the next started activity a test inspects comes from its own action. Shared state
 * lives in the SharedModel singleton, read after actions to check the language, the lots and the
 * saved hash.
 */
package org.aldebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends AppTestCase {

	/**
	 * Reads a view's text by id; an id that is not a TextView fails with ClassCastException.
	 */
	private static String shown(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in, past the help screen that the first launch opens on the map. */
	private MapActivity map() {
		MapActivity map = register("a@aldebex.example", "pw");
		// Removes the help activity from the started-activity queue so later next(map) calls reach
		// the activity the test itself starts.
		shadowOf(map).getNextStartedActivity();
		return map;
	}

	/** Opens the settings from the map. */
	private SettingsActivity settings(MapActivity map) {
		map.showSettings(null);
		return (SettingsActivity) next(map);
	}

	@Test
	public void aLotsInfoWindowOpensItsDetails() {
		MapActivity map = map();
		// The position marker is no lot, so clicking its info window must start nothing.
		map.onInfoWindowClick(map.mPositionMarker);
		assertNull(shadowOf(map).getNextStartedActivity());
		// Index 1 is the model's second lot, and the expected strings below belong to that lot.
		ParkingLot lot = SharedModel.GetInstance().getParkingLots().get(1);
		map.onInfoWindowClick(lot.getGoogleMarker());
		ParkingInfoActivity info = (ParkingInfoActivity) next(map);
		assertEquals("Parking Marcel Sembat", shown(info, R.id.parking_info_name));
		assertEquals("84 boulevard Jean Jaurès, Boulogne-Billancourt", shown(info, R.id.parking_info_address));
		assertEquals("7am - 9pm", shown(info, R.id.parking_info_open));
		assertEquals("Price for 1h : 2.0 euros", shown(info, R.id.parking_info_price1h));
		// The 3h price has no value, so the unknown-price string is shown in place of a number.
		assertEquals(info.getString(R.string.unknow_price), shown(info, R.id.parking_info_price3h));
		assertEquals("Price for 8h : 12.0 euros", shown(info, R.id.parking_info_price8h));
		info.returnToMap(null);
		assertTrue(info.isFinishing());
	}

	@Test
	public void settingsShowTheEmailAndLeadToHelpAndBack() {
		MapActivity map = map();
		// Starts a search first, so that on return the map must still show the stop-search label.
		map.findViewById(R.id.button_search).performClick();
		View searchButton = map.findViewById(R.id.button_search);
		SettingsActivity settings = settings(map);
		assertEquals("a@aldebex.example", ((EditText) settings.findViewById(R.id.display_email_field)).getText().toString());
		settings.openHelp(null);
		assertTrue(next(settings) instanceof HelpActivity);
		settings.returnToMap(null);
		assertTrue(settings.isFinishing());
		backTo(map);
		// A different view object shows the map rebuilt its layout on return, while the label
		// shows the search state survived it.
		assertNotSame(searchButton, map.findViewById(R.id.button_search));
		assertEquals(map.getString(R.string.stop_search_button), ((Button) map.findViewById(R.id.button_search)).getText().toString());
	}

	@Test
	public void settingsResetThePasswordAndChangeTheLanguage() {
		SettingsActivity settings = settings(map());
		settings.resetPassword(null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(settings.getString(R.string.reset_password_success));
		((Spinner) settings.findViewById(R.id.languages_spinner)).setSelection(2);
		SettingsActivity restarted = (SettingsActivity) next(settings);
		assertEquals("es", SharedModel.GetInstance().getLanguage());
		assertEquals("Cerrar sesión", restarted.getString(R.string.logout_button));
	}

	@Test
	public void logOutGoesHomeWithNoPasswordAndNoAutomaticLogIn() {
		SettingsActivity settings = settings(map());
		settings.logout(null);
		// Peeking leaves the intent queued, so next(settings) below can still take the home
		// activity.
		Intent intent = shadowOf(settings).peekNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The empty saved hash and the empty password field are what this test counts as no
		// automatic log-in.
		assertEquals("", SharedModel.GetInstance().getHashPasswordSaved());
		MainActivity home = (MainActivity) next(settings);
		assertEquals("", ((EditText) home.findViewById(R.id.password)).getText().toString());
		assertEquals("a@aldebex.example", ((EditText) home.findViewById(R.id.email_address)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_login).getVisibility());
	}

	@Test
	public void helpIsASlideshowOfSevenPages() {
		// Calls register directly, not map(), so the help screen stays queued for next(map).
		MapActivity map = register("a@aldebex.example", "pw");
		HelpActivity help = (HelpActivity) next(map);
		ViewPager pager = (ViewPager) help.findViewById(R.id.view_pager);
		assertEquals(7, pager.getAdapter().getCount());
		help.previousImage(null);
		assertEquals(0, pager.getCurrentItem());
		// Eight presses on seven pages: the pager stops at the last index, 6, and does not wrap.
		for (int i = 0; i < 8; i++) {
			help.nextImage(null);
		}
		assertEquals(6, pager.getCurrentItem());
		help.previousImage(null);
		assertEquals(5, pager.getCurrentItem());
		help.quitHelp(null);
		assertTrue(help.isFinishing());
	}

	@Test
	public void theInfoIconOpensEdora() {
		MapActivity map = map();
		map.findViewById(R.id.icon_info).performClick();
		EdoraActivity edora = (EdoraActivity) next(map);
		// The Edora screen's details are the first child of its content root.
		TextView details = (TextView) ((ViewGroup) edora.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(edora.getString(R.string.edora_details), details.getText().toString());
	}
}
