/*
 * Logs each raw successful reply and parses it into an APIResponse. It then passes that to
 * onSuccess(APIResponse), which does nothing unless a subclass overrides it; a "ko" reply also
 * arrives there.
 */
package org.aldebex.app;

import android.app.Activity;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class APIResponseHandler extends AsyncHttpResponseHandler {
	protected Activity activity;
	
	APIResponseHandler(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String response) {
		Log.d("AldeBex","Response to API request : "+response);
		APIResponse apiResponse = new APIResponse(response);
		
		onSuccess(apiResponse);
	}
	
	public void onSuccess(APIResponse response) {
		
	}
}
