/*
 * Returns the device's last known location without requesting a new fix, taking GPS over network.
 * getLocationSource repeats the same two lookups and reports which provider would win. The two
 * methods query separately, so a fix that arrives between their calls can make them disagree.
 */
package com.brirevo.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {
	private final static String TAG = LocationHelper.class.getName();
	
	public static Location getBestLocation(Context context) {
		Location gpsLocation = null;
	    Location networkLocation = null;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

	    // Get the last known location from each provider
	    networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	    gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

	    // Any GPS fix wins, whatever its age or accuracy. The result is null only when neither
	    // provider has a last fix.
	    if (gpsLocation != null) {
	    	return gpsLocation;
	    }
	    else if (networkLocation != null) {
	    	return networkLocation;
	    }
	    else {
	    	return null;
	    }
	}

	/**
	 * Returns 1 for GPS, 2 for network and -1 for none, in the same order of preference as
	 * getBestLocation.
	 */
	public static int getLocationSource(Context context) {
	    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	    Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	    if (gpsLocation != null) {
	    	return 1;  //gps
	    }
	    else if (networkLocation != null) {
	    	return 2;  //network
	    }
	    else {
	    	return -1;  //no location
	    }
	}
}
