/*
 * Confirms a password reset: when the dialog button it is attached to is clicked, it sends the
 * stored email, together with the device id and language from the shared model, to the API and
 * reports the outcome in a short toast.
 */
package org.aldebex.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

public class ResetPasswordDialogListener implements DialogInterface.OnClickListener  {
	
	protected Activity activity;
	protected String email;
	
	public ResetPasswordDialogListener(Activity activity, String email) {
		this.activity = activity;
		this.email = email;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedModel sharedModel = SharedModel.GetInstance();
		API.resetPassword(email, sharedModel.getDeviceId(), sharedModel.getLanguage(), new APIResponseHandler(activity)
		{
			@Override
			public void onSuccess(APIResponse response) {				
				// A response that arrives but reports no success shows the failure message, while
				// onFailure shows the network error instead.
				if (response.getSuccess())
					Toast.makeText(activity, R.string.reset_password_success, Toast.LENGTH_SHORT).show();
				else
				{
					Toast.makeText(activity, R.string.reset_password_failure, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable throwable) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}
