/*
 * Exposes the app's maps-receive permission name as a nested string constant.
 */
package org.aldebex.app;

public final class Manifest
	{
		static public final class permission
		{
			static public final String MAPS_RECEIVE = "org.aldebex.app.MAPS_RECEIVE";
		}
	}
