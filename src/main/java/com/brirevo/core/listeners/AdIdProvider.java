package com.brirevo.core.listeners;

import android.content.Context;
import android.provider.Settings;

/**
 * Ids that can be read on the main thread. The advertising id itself is only read off the main
 * thread, by TargetingInfo.
 */
public class AdIdProvider {

	/**
	 * The platform device id (ANDROID_ID), or null when the device has none.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The id the client is known by before the backend gives it a user id: the device id, or the
	 * "no id" placeholder when there is none.
	 */
	public static String getAdId(Context context) {
		String deviceId = getDeviceId(context);
		return deviceId != null ? deviceId : "[DEFAULT_AD_ID]";
	}
}
