package org.aldebex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class SettingsActivity extends Activity implements AdapterView.OnItemSelectedListener  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		SharedModel sModel = SharedModel.GetInstance();
		// Reapplies the stored language before the layout is inflated so the screen uses it;
		// moving this after setContentView would show the old language until restart.
		sModel.setLanguage(sModel.getLanguage());
		
		setContentView(R.layout.activity_settings);
		
		String email = SharedModel.GetInstance().getEmailSaved();
		EditText display = (EditText) findViewById(R.id.display_email_field);
		display.setText(email);

		// We load the spinner dropdown with all the languages we have
		Spinner spinner = (Spinner) findViewById(R.id.languages_spinner);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.languages_array, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);
				
		// Set the current application language as selected item of spinner
		// If the stored language is not in the code list, indexOf gives -1. Spinner positions must
		// line up with the codes list, index for index.
		spinner.setSelection(sModel.getLanguageCodes().indexOf(sModel.getLanguage()));
		
		//We set the listener for when an item gets selected
		spinner.setOnItemSelectedListener(this);
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SharedModel sModel = SharedModel.GetInstance();
		// Reapplied before inflating so menu titles follow the stored language.
		sModel.setLanguage(sModel.getLanguage());
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}
	
	
	public void logout(View view) {
		//Log out from the application
		SharedModel.GetInstance().setHashPasswordSaved("");
		Intent i = new Intent(this, MainActivity.class);
		// CLEAR_TOP drops the activities above an existing MainActivity, so Back cannot return to
		// the logged-in screens.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		
		Toast.makeText(SettingsActivity.this, "You have disconnected.", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	private void restartActivity() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);		
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Set the language
		SharedModel model = SharedModel.GetInstance();
		String newLanguage = model.getLanguageCodes().get(pos);
		
		// We restart the activity with the new language 		
		if (newLanguage !=null && !newLanguage.equals(model.getLanguage())) {
			model.setLanguage(newLanguage);
			restartActivity();
		}
	}
	
	
	public void resetPassword(View view) {
		EditText display = (EditText) findViewById(R.id.display_email_field);
		String email = display.getText().toString();
		// An empty email field does nothing, with no dialog and no message.
		if (email.equals("")) {
			return;
		}
		
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.reset_password_confirmation_title).setMessage(R.string.reset_password_confirmation)
			.setPositiveButton(R.string.text_yes, new ResetPasswordDialogListener(this, email)).setNegativeButton(R.string.text_no, null).show();
	}
	
	public void returnToMap(View view) {
		// Return to the previous activity (map)
		finish();
	}
	
	public void openHelp(View view) {
		Intent intent = new Intent(this, HelpActivity.class);
		this.startActivity(intent);
	}
}
