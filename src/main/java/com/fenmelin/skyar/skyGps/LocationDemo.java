package com.fenmelin.skyar.skyGps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationDemo implements LocationListener {
	SkyGps gps;

	double latitude;

	double longitude;
	public LocationManager locationManager;
	public String bestProvider_name;
	public String result;
	public Location reallyLoc;

	
	Location location; // location

	public static Location sLocation = null;
	private static final int TWO_MINUTES = 0;
	private Context context;
	// flag for GPS Status

	boolean isGPSEnabled = false;

	// flag for network status
	boolean isNetworkEnabled = false;

	// flag for GPS Tracking is enabled
	boolean canGetLocation = false;
	public Location Temp = null;
	int i = 0;

	public LocationDemo(Context context) {
		this.context = context;

	}
	/**
	 * Both statics are shared by every instance and built only once, on the first start, then
	 * reused by later starts.
	 */
	private static LocationManager sLocationManager = null;
	private static LocationListener sLocationListener = null;
	public static boolean sIsMeasuringLocation = false;

	/**
	 * Start Location measure
	 */
	public String startLocationMeasure() {
		if (sLocationManager == null) {
			sLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}
		if (sLocationListener == null) {
			sLocationListener = new LocationListener() {

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onLocationChanged(Location location) {
					// The listener is created once and writes the shared static sLocation.
					if (isBetterLocation(location, sLocation)) {
						sLocation = location;
					}
				}
			};
		}
		// Cleared on every start, so getLocation returns null until the first network update after
		// that start arrives.
		sLocation = null;
		sIsMeasuringLocation = true;
		// Only the network provider is asked, with zero minimum time and distance, so every update
		// reaches the listener.
		sLocationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, sLocationListener);
		return result;
	}

	/**
	 * Get location
	 * 
	 * @return location
	 */
	public Location getLocation() {
		// stopLocationMeasure clears this flag, so after a stop this call starts updates again.
		if (!sIsMeasuringLocation) {
			startLocationMeasure();
		}
		return sLocation;
	}

	/**
	 * Stop Location measure
	 */
	public static void stopLocationMeasure() {
		if (sLocationManager != null && sLocationListener != null) {
			sLocationManager.removeUpdates(sLocationListener);
		}
		sIsMeasuringLocation = false;
	}

	/** Determines whether one Location reading is better than the current Location fix
	* @param location  The new Location that you want to evaluate
	* @param currentBestLocation  The current Location fix, to which you want to compare the new one
	*/
	private static boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			Log.d("LocationDemo.java","NULL");
			// A new location is always better than no location
			return true;
		}else{
		// Check whether the new location fix is newer or older
				long timeDelta = location.getTime() - currentBestLocation.getTime();
				// Any strictly newer fix wins whatever its accuracy, and any strictly older one
				// loses; accuracy is compared only when the times are equal.
				boolean isSignificantlyNewer = timeDelta > 0;
				boolean isSignificantlyOlder = timeDelta < 0;
				boolean isNewer = timeDelta > 0;
				
				if(isSignificantlyNewer)
				{
					Log.d("LocationDemo.java","LOCATION Provider"+ location.getProvider());
					return true;
					
				}else if(isSignificantlyOlder)
				{
					return false;
				}else
				{
					// The times are equal here, so isNewer is false and only a smaller accuracy
					// value returns true. The cast truncates, so 5.9 against 5.2 gives 0 and the
					// current fix stays.
					int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
					boolean isLessAccurate = accuracyDelta > 0;
					boolean isMoreAccurate = accuracyDelta < 0;
			        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
	
			        if (isMoreAccurate) {
			            return true;
			        } else if (isNewer && !isLessAccurate) {
			            return true;
			        } else if (isNewer && !isSignificantlyLessAccurate) {
			            return true;
			        }
				}
		}
		    return false;

	}

	/**
	 * Stop using GPS listener Calling this function will stop using GPS in your
	 * app
	 * */
	public void stopUsingGPS() {
		if (locationManager != null) {
			// This removes this object as a listener, not the static sLocationListener.
			locationManager.removeUpdates(LocationDemo.this);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(Location location) {

	}

}
