package org.aldebex.app;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class APIClient {
	  /**
	   * Every call appends the method name to this query string, e.g. "synchronize" gives
	   * "...api.php?method=synchronize". The system property "aldebex.apiUrl" replaces it.
	   */
	  private static final String BASE_URL = "https://www.service.example/_aldebex4/public/api.php?method=";

	  /**
	   * One shared client is used for every request, from any caller.
	   */
	  private static AsyncHttpClient client = new AsyncHttpClient();

	  public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		  String absoluteUrl = getAbsoluteUrl(url);
		  client.get(absoluteUrl, params, responseHandler);
		  // Logged after the call is handed to the client, so the line means queued, not
		  // completed.
		  logRequest(absoluteUrl, params, "GET");

	  }

	  public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		  String absoluteUrl = getAbsoluteUrl(url);
		  client.post(absoluteUrl, params, responseHandler);
		  logRequest(absoluteUrl, params, "POST");
	  }

	  private static String getAbsoluteUrl(String relativeUrl) {
	      return System.getProperty("aldebex.apiUrl", BASE_URL) + relativeUrl;
	  }
	  
	  
	  // Parameters are not logged since they carry credentials and session ids
	  private static void logRequest(String url, RequestParams params, String method) {
		  Log.d("AldeBex", "Request "+method+" sent to "+url);
	  }
}
