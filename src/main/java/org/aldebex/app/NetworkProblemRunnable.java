/*
 * Shows a short network-error toast, makes the warning_network button visible and asks its parent
 * to redraw; run touches views, so it needs to run on the UI thread.
 */
package org.aldebex.app;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

public class NetworkProblemRunnable implements Runnable {
	
	// alert the user that there is a network problem
	
	protected Activity activity;
	
	public NetworkProblemRunnable(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast toast = Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT);
		toast.show();
		ImageButton image = (ImageButton)activity.findViewById(R.id.warning_network);
		image.setVisibility(View.VISIBLE);
		// The cast assumes the button's direct parent is a FrameLayout.
		FrameLayout parent = (FrameLayout) image.getParent();
		parent.postInvalidate();
	}

}
