/*
 * Passes shake events from ShakeDetector to the map screen by calling MapActivity.drawAdminPath on
 * each onShake.
 */
package org.aldebex.app;

// OnShakeListener interface for the map

public class MapOnShakeListener implements ShakeDetector.OnShakeListener
{
	
	protected MapActivity mapActivity;
	
	public MapOnShakeListener(MapActivity mapActivity)
	{
		super();
		this.mapActivity = mapActivity;
	}



	@Override
	public void onShake()
	{
		mapActivity.drawAdminPath();
	}
	
}
