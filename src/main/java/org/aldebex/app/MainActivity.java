/*
 * Login and home screen. On start it either logs in by itself with the email and password hash
 * saved in the SharedModel singleton, or shows the register, login and reset buttons. Each button
 * checks the fields, hashes the password, saves the credentials and calls tryConnection.
 * tryConnection hides the buttons, makes a new session id and login timestamp, and calls
 * API.authenticate. A successful reply fills the model with parameters, profile and parking lots
 * and opens MapActivity; a refused one clears the saved hash and shows the form again. Google Play
 * Services is checked on every resume, and the activity restarts itself when the language spinner
 * changes.
 */
package org.aldebex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Date;

public class MainActivity extends FragmentActivity
	implements AdapterView.OnItemSelectedListener
{
	
	/**
	 * Counts the Play Services error dialogs shown since onCreate. checkForGooglePlayServices
	 * shows at most two, then finishes the activity on the third failed check.
	 */
	protected int googlePlayServicesWarnings;
	
	/**
	 *  The request code for Google Play Services when re-entering activity.
	 */
	private final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	
	/**
	 * The fake password used when displaying an encrypted password.
	 */
	protected static String dummyPassword = "çççççççç";
		
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Reset on every creation, so a restarted instance, for example after a language change,
		// gets two fresh warnings.
		googlePlayServicesWarnings = 0;
		
		SharedModel model = SharedModel.GetInstance();
		
		setContentView(R.layout.home);
		
		/*
		 * Language selector.
		 */
		Spinner spinner = (Spinner) findViewById(R.id.languages_spinner);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this,
				R.array.languages_array,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);
		// The position is found by looking up the current language code in getLanguageCodes().
		// onItemSelected uses the same index mapping in reverse, so the spinner array and the code
		// list must stay in the same order.
		spinner.setSelection(model.getLanguageCodes().indexOf(model.getLanguage()));
		// The spinner still reports an initial selection after layout. onItemSelected ignores that
		// report because the code equals the current language.
		spinner.setOnItemSelectedListener(this);
		
		// Set language (without restarting activity)
		SharedModel.GetInstance().setLanguage(SharedModel.GetInstance().getLanguage());
		
	}
	
	@Override
	protected void onStart ()
	{
		super.onStart();
		
		// Try to connect automatically with saved email+password
		String email = SharedModel.GetInstance().getEmailSaved();
		// An empty saved email means there is no previous session, so the form is shown at once.
		if (!email.equals(""))
		{
			((EditText) findViewById(R.id.email_address)).setText(email);
			
			// We only know if user is subscribed from previous session if he has a saved password.
			String hashPassword = SharedModel.GetInstance().getHashPasswordSaved();
			// Logs in automatically only when both the email and the hash are saved; with just an
			// email, the field is filled and the form is shown.
			if (!hashPassword.equals(""))
			{	
				((EditText) findViewById(R.id.password)).setText(dummyPassword);
				
				// The early return keeps the buttons hidden while the request runs. Both failure
				// callbacks in tryConnection show them again.
				tryConnection(email, hashPassword , false); // Try to connect (won't register user)
				return;
			} 
		}
		
		// Show login form if we cannot connect
		showButtons();
	}
	
	/*
	 * On resume, we will recheck for Google Play Services.
	 */
	@Override
	protected void onResume ()
	{
		super.onResume();
		checkForGooglePlayServices();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Decide what to do based on the original request code
	    switch (requestCode) {
	        // Only the result of the Play Services error dialog is handled. On RESULT_OK the check
	        // runs again, and any other result is ignored.
	        case CONNECTION_FAILURE_RESOLUTION_REQUEST:
	            switch (resultCode) {
	                case Activity.RESULT_OK :
	                    /*
	                     * Try the request again
	                     */
	                    checkForGooglePlayServices();
	                    break;
	            }
	    }
	}
	
	// GUI BUTTON EVENTS
	
	public void connectButton (View view)
	{
		// Fetch login credentials
		String email = ((EditText) findViewById(R.id.email_address)).getText().toString();
		if (!email.equals(""))
		{
			// Emails of 100 characters or more are rejected with a toast before any network call.
			if (email.length() < 100)
			{
				String plainPassword = ((EditText) findViewById(R.id.password)).getText().toString();
				if (!plainPassword.equals(""))
				{
					SharedModel model = SharedModel.GetInstance();
					
					String hashPassword = PasswordEncrypter.encryptPassword(plainPassword);
					// If the field still holds the placeholder set in onStart, the hash computed
					// above is dropped and the saved hash is used instead.
					if (plainPassword.equals(dummyPassword))
					{
						hashPassword = model.getHashPasswordSaved();
					}
					
					// Credentials are saved before the server answers. onSuccess clears the hash
					// again if the login is refused.
					model.setEmailSaved(email);
					model.setHashPasswordSaved(hashPassword);
					
					tryConnection(email, hashPassword , false); // Try to connect but this is not an inscription
				}
				else
				{
					Toast.makeText(this, R.string.must_enter_password, Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(this, R.string.email_too_long, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(this, R.string.must_enter_email, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Checks the fields in the same order as connectButton but without the length check. The typed
	 * text is always hashed, then saved and sent with shouldCreateAccount set to true.
	 */
	public void registerButton ( View view)
	{
		String email = ((EditText) findViewById(R.id.email_address)).getText().toString();
		String plainPassword = ((EditText) findViewById(R.id.password)).getText().toString();
		
		if (email.equals(""))
		{
			Toast.makeText(this, R.string.must_enter_email, Toast.LENGTH_SHORT).show();
		}
		else if (plainPassword.equals(""))
		{
			Toast.makeText(this, R.string.must_enter_password, Toast.LENGTH_SHORT).show();
		}
		else
		{
			String hashPassword = PasswordEncrypter.encryptPassword(plainPassword);
			
			SharedModel model = SharedModel.GetInstance();
			model.setEmailSaved(email);
			model.setHashPasswordSaved(hashPassword);
			
			tryConnection(email, hashPassword , true); // Try to connect and create account
		}
	}
	
	 /**
     * @param view
     * 
     * Ask the server to reset the password, then send it to the email address given.
     */
    public void resetPassword ( View view )
    {
    	// Fetch email
    	EditText emailField = (EditText) this.findViewById(R.id.email_address);
    	String email = emailField.getText().toString();
    	
    	if (!email.equals(""))
    	{
    		// Define Dialog
    		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    		dialog.setIcon(android.R.drawable.ic_dialog_alert);
    		dialog.setTitle(R.string.reset_password_confirmation_title);
    		dialog.setMessage(R.string.reset_password_confirmation);
    		// The reset request is made by ResetPasswordDialogListener only when the user
    		// confirms; the negative button just closes the dialog.
    		dialog.setPositiveButton(R.string.text_yes, new ResetPasswordDialogListener(this , email));
    		dialog.setNegativeButton(R.string.text_no, null);
    		
    		// Show dialog
    		dialog.show();
    	}
    	else
		{
			Toast.makeText(this, R.string.must_enter_email, Toast.LENGTH_SHORT).show();
		}    	
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id)
	{
		SharedModel model = SharedModel.GetInstance();
		
		// Get new language
		String code = model.getLanguageCodes().get(pos);
		
		// The null check and the comparison keep the initial spinner report, or picking the
		// current language again, from restarting the activity in a loop.
		if (code != null && !code.equals(model.getLanguage())) // Language has changed
		{
			model.setLanguage(code);
			// restartActivity relaunches with the same intent, so onCreate runs again and inflates
			// the layout in the new language.
			restartActivity(); // Recalling the same activity will switch language
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	
	/**
	 * Check that Google Play Services is available, showing an error dialog at most twice before closing.
	 */
	protected void checkForGooglePlayServices ()
	{
		// Check that Google Play Services is available.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		
		// Auto check
		if (resultCode != ConnectionResult.SUCCESS)
		{
			// For example, a first and a second failed check (from onResume, or from
			// onActivityResult after a resolution) each show a dialog and raise the counter to 1
			// and then 2. The third failed check finishes the activity. A successful check leaves
			// the counter unchanged.
			if (googlePlayServicesWarnings < 2)
			{
				googlePlayServicesWarnings++;
				
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
				dialog.show();
			}
			else
			{
				finish();
			}
		}
	}
	
	/**
	 * The inverse of hideButtons. Called whenever a login attempt ends without opening the map.
	 */
	public void showButtons ()
	{
		this.findViewById(R.id.button_register).setVisibility(View.VISIBLE);
		this.findViewById(R.id.button_login).setVisibility(View.VISIBLE);
		this.findViewById(R.id.button_reset_password).setVisibility(View.VISIBLE);
    	this.findViewById(R.id.textview_home_loading).setVisibility(View.GONE);
	}
	
	public void hideButtons ()
	{
    	this.findViewById(R.id.button_register).setVisibility(View.GONE);
		this.findViewById(R.id.button_login).setVisibility(View.GONE);
		this.findViewById(R.id.button_reset_password).setVisibility(View.GONE);
    	this.findViewById(R.id.textview_home_loading).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Every attempt stores a new session id and login timestamp in the model before the request,
	 * so the id sent to the server is the one just generated. The handler callbacks run later, and
	 * both failure paths undo the hideButtons call here.
	 */
	public void tryConnection (String email, String hashPassword, boolean shouldCreateAccount)
	{
		// Show animated loading
		hideButtons();
		
		// Get the model
		SharedModel model = SharedModel.GetInstance();
		
		// Generate sessionId
		model.setSessionId(SessionIdentifierGenerator.generateSessionId());
		
		// Save current time as login timestamp
		model.setLoginTimestamp(new Date().getTime());
		
		
		// Contact server
		API.authenticate(email, hashPassword, model.getLanguage(), shouldCreateAccount, model.getSessionId(), model.getDeviceId(), new APIResponseHandler (this)
		{
			
			@Override
			public void onSuccess(APIResponse response)
			{
				SharedModel model = SharedModel.GetInstance();
				
				// Successful login: go to map
				if (response.getSuccess())
				{
					// Save parameters from server
					model.setParameters(response.getParameters());
					// Profile and parking lots are copied before the map opens; MapActivity reads
					// them in its onCreate.
					model.setProfile(response.getProfile());
					model.setParkingLots(response.getParkingLots());
					
					// Go to map
					Intent intent = new Intent(this.activity, MapActivity.class);
					// MainActivity is not finished, so it stays below the map. The map's back
					// button goes to the home screen rather than here, and onNewIntent clears the
					// password if this screen is reused.
					MainActivity.this.startActivity(intent);
				}
				else // connection failed
				{					
					Toast.makeText(this.activity, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
					// Clearing the hash stops the next onStart from logging in again with refused
					// credentials. The email stays saved and is filled in.
					model.setHashPasswordSaved("");
					
					// Allow input password again
					((EditText) MainActivity.this.findViewById(R.id.password)).setText("");
					
					// Re-enable buttons
					MainActivity.this.showButtons();
				}
			}
			
			@Override
			public void onFailure (Throwable error)
			{
				// A network failure keeps the saved email and hash, so the next onStart tries
				// again automatically.
				MainActivity.this.showButtons();
				
				// Connection impossible: show network error
				Toast.makeText(this.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Runs when this existing instance receives a new intent; only the password field is cleared.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Clear password field
		((EditText) findViewById(R.id.password)).setText("");
	}
	
	/**
	 * Finishing and then starting the original intent replaces this instance with a fresh one,
	 * which rebuilds every view under the language just set.
	 */
	private void restartActivity ()
	{
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	
}
