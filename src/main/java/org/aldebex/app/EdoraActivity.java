package org.aldebex.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the EDORA information, opened from the info icon of the map.
 */
public class EdoraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edora);
	}
}
