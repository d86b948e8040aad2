package org.aldebex.app;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/* An extension of Application to provide application level context
 * It also declares the ACRA parameters for automatic error reporting
 */

@ReportsCrashes(
	     formKey = "", 
	     formUri = "https://reports.example/acrareport",
	     formUriBasicAuthLogin="ACRA_LOGIN_PLACEHOLDER", 
	     formUriBasicAuthPassword="ACRA_PASSWORD_PLACEHOLDER"
)
public class AldeBex extends Application {
	
	private static Context context;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Kept in a static field so classes without an activity can reach a context; it stays null
		// until onCreate has run.
		context = getApplicationContext();
		try {
			// An IllegalStateException from ACRA.init is swallowed so start-up goes on without
			// crash reporting.
			ACRA.init(this);
		} catch (IllegalStateException e) {
		}
	}
		
	public static Context getAppContext() {
		return context;
	}
}
