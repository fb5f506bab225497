/*
 * Gathers device, network, location and time data into a PublicUserInfo through its builder.
 * getTargetingInfo calls each private reader in turn and usually passes a value on only when it is
 * non-null or positive, while carrier, do-not-track and the time fields are always set.
 * getAdIdTargetingInfo sets just the advertising id and the do-not-track flag. The only shared
 * state is a static override IP, which every full build reads. Several readers catch their own
 * exceptions and yield null or an unknown code instead.
 */
package com.brirevo.core.listeners;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brirevo.core.AdManager;
import com.brirevo.core.json.entity.PublicUserInfo;
import com.brirevo.core.location.LocationHelper;
import com.brirevo.core.logging.DateFormatter;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.network.CryptoHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class TargetingInfo
{
	private static final String CLASS_NAME = TargetingInfo.class.getName();

	/**
	 * getTargetingInfo sets the connection field only for codes above 0, so CONNECTION_UNKNOWN
	 * leaves it unset.
	 */
	private static final Integer CONNECTION_UNKNOWN = 0;
	private static final Integer CONNECTION_ETHERNET = 1;
	private static final Integer CONNECTION_WIFI = 2;
	private static final Integer CONNECTION_CELLULAR_UNKNOWN = 3;
	private static final Integer CONNECTION_CELLULAR_2G = 4;
	private static final Integer CONNECTION_CELLULAR_3G = 5;
	private static final Integer CONNECTION_CELLULAR_4G = 6;
	
	/**
	 * Static, so a value given to setOverrideIp applies to every later full build in the process.
	 * Null means no device IP is sent.
	 */
	private static String overrideIp;

	/**
	 * Meant to run off the main thread, because the advertising-id lookup and the geocoder call
	 * block. On the main thread the id lookup throws IllegalStateException, which getAdvertisingId
	 * catches, so the id is left unset and dnt becomes 1.
	 */
	public static PublicUserInfo getTargetingInfo(Context context)
	{
		FileLogger.log(context, "TargetingInfo: start");
		
		final CryptoHelper crypto = new CryptoHelper(CryptoHelper.flavorId);

		final PublicUserInfo.Builder userInfo = new PublicUserInfo.Builder();
		
		String userAgent = AdManager.getInstance(context).getUserAgent();
		if (userAgent != null)
		{
			userInfo.deviceUA(userAgent);
		}
		
		String ip = TargetingInfo.getOverrideIp();
		if (ip != null)
		{
			userInfo.deviceIp(ip);
		}

		String ipv6 = TargetingInfo.getIpv6();
		if (ipv6 != null)
		{
			userInfo.deviceIpv6(ipv6);
		}

		final String didmd5 = getDpidMd5(context, crypto);
		if (didmd5 != null)
		{
			userInfo.deviceDpidmd5(didmd5);
		}

		final String didsha1 = getDpidSha1(context, crypto);
		if (didsha1 != null)
		{
			userInfo.deviceDpidsha1(didsha1);
		}

		final String macsha1 = getMacSha1(context, crypto);
		if (macsha1 != null)
		{
			userInfo.deviceMacsha1(macsha1);
		}

		final String macmd5 = getMacMd5(context, crypto);
		if (macmd5 != null)
		{
			userInfo.deviceMacmd5(macmd5);
		}

		final String carrier = getCarrier(context);
		// Set even when null, which happens when the configuration reports no mobile country or
		// network code.
		userInfo.deviceCarrier(carrier);

		final String language = getLanguage();
		if (language != null)
		{
			userInfo.deviceLanguage(language);
		}

		final String make = getMake();
		if (make != null)
		{
			userInfo.deviceMake(make);
		}

		final String model = getModel();
		if (model != null)
		{
			userInfo.deviceModel(model);
		}

		final String os = getOs();
		if (os != null)
		{
			userInfo.deviceOs(os);
		}

		final String osVersion = getOsVersion();
		if (osVersion != null)
		{
			userInfo.deviceOsVersion(osVersion);
		}

		final int jsSupport = getJsSupport();
		if (jsSupport > 0)
		{
			userInfo.deviceJSSupport(jsSupport);
		}

		final int connectionType = getConnectionType(context);
		if (connectionType > 0)
		{
			userInfo.deviceConnectionType(connectionType);
		}

		// getDeviceType only returns 4 or 5, so the device type is always set.
		final int deviceType = getDeviceType(context);
		if (deviceType > 0)
		{
			userInfo.deviceType(deviceType);
		}

		final String flashVersion = getFlashVersion();
		if (flashVersion != null)
		{
			userInfo.deviceFlashVersion(flashVersion);
		}

		final String idfa = getAdvertisingId(context);
		if (idfa != null)
		{
			userInfo.deviceIFA(idfa);
		}

		final String capability = getCapability();
		if (capability != null)
		{
			userInfo.deviceCapability(capability);
		}

		// Do-not-track is 1 exactly when no advertising id was obtained, whether because
		// limit-ad-tracking is on or because the lookup failed.
		final int dnt = (idfa != null) ? 0 : 1;
		userInfo.deviceDnt(dnt);

		Location location = null;
		// A failure here is printed and treated as no location, which skips every geo field.
		try {
			location = LocationHelper.getBestLocation(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (location != null)
		{
			// Narrowed to float, and these same floats are also passed to the geocoder.
			final float latitude = (float) location.getLatitude();
			userInfo.geoLat(latitude);

			final float longitude = (float) location.getLongitude();
			userInfo.geoLon(longitude);

			final int locType = LocationHelper.getLocationSource(context);
			
			if (locType > 0)
			{
				userInfo.geoType(locType);
			}

			// Without a geocoder backend only the coordinates and location type are sent.
			if (Geocoder.isPresent())
			{
				// Locale.US makes the geocoder return address names in English.
				final Geocoder geocoder = new Geocoder(context, Locale.US);
				List<Address> list = null;
				try
				{
					// Asks for at most one address. On IOException the list stays null and no
					// address field is set; an empty list likewise sets nothing.
					list = geocoder.getFromLocation(latitude, longitude, 1);
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}

				if (list != null)
				{
					// only the first address is used
					for (final Address address : list)
					{
						final String country = address.getCountryName();
						final String city = address.getLocality();
						final String zip = address.getPostalCode();
						final String street = address.getThoroughfare();
						final String neighborhood = address.getSubLocality();
						final String usState = address.getAdminArea();
						final String countryCode = address.getCountryCode();
						
						userInfo.geoCountry(country);
						// Region and metro are always sent as null.
						userInfo.geoRegion(null);
						userInfo.geoMetro(null);
						userInfo.geoCity(city);
						userInfo.geoZip(zip);
						userInfo.geoStreet(street);
						userInfo.geoNeighbourhood(neighborhood);
						userInfo.geoUsState(usState);
						userInfo.geoCountryCode(countryCode);
						break;
					}
				}
			}
		}

		Date date = new Date();
		// Epoch milliseconds are divided down to whole seconds, so 12,345 ms becomes 12.
		userInfo.ecoTime(date.getTime() / 1000);
		userInfo.ecoDay(DateFormatter.getDay(date));
		userInfo.ecoDayOfWeek(DateFormatter.getDayOfWeek(date));

		PublicUserInfo info = userInfo.build();
		FileLogger.log(context, "TargetingInfo: end");
		
		return info;
	}

	/**
	 * Lighter variant that never touches location, network or hardware. It still calls the
	 * blocking advertising-id lookup.
	 */
	public static PublicUserInfo getAdIdTargetingInfo(Context context)
	{
		final PublicUserInfo.Builder userInfo = new PublicUserInfo.Builder();

		final String idfa = getAdvertisingId(context);
		if (idfa != null)
		{
			userInfo.deviceIFA(idfa);
		}

		final int dnt = (idfa == null) ? 1 : 0;
		userInfo.deviceDnt(dnt);

		return userInfo.build();
	}

	private static int getDeviceType(Context context)
	{
		// 4 for a phone, 5 when isTablet holds.
		int devType = 4;

		if (isTablet(context))
		{
			devType = 5;
		}

		return devType;
	}

	private static String getFlashVersion()
	{
		return null;
	}

	private static String getCapability()
	{
		return null;
	}

	private static boolean isTablet(Context context)
	{
		// Both checks mask screenLayout down to its size class, and only large or xlarge can count
		// as a tablet.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		if (xlarge || large)
		{
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();

			// A large screen whose densityDpi is not one of these exact bucket values, such as low
			// density, is reported as not a tablet.
			if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT // mdpi
					|| metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || metrics.densityDpi == DisplayMetrics.DENSITY_TV
					|| metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH || metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH
					|| metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
			{
				return true;
			}
		}

		return false;
	}

	private static int getJsSupport()
	{
		return 0;
	}

	private static String getDpidMd5(Context context, CryptoHelper crypto)
	{
		// MD5 hex of the id from AdIdProvider. getTargetingInfo passes it on only when non-null.
		return crypto.md5Hex(AdIdProvider.getDeviceId(context));
	}

	private static String getDpidSha1(Context context, CryptoHelper crypto)
	{
		return crypto.sha1Hex(AdIdProvider.getDeviceId(context));
	}

	/**
	 * Returns null when limit-ad-tracking is on or a caught exception occurs. The placeholder is
	 * only an internal marker and is never returned.
	 */
	private static String getAdvertisingId(Context context)
	{
		// placeholder value meaning "no advertising id"
		String idfa = "[DEFAULT_AD_ID]";
		
		try
		{
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			if (adInfo.isLimitAdTrackingEnabled())
			{
				// ad tracking is limited
				idfa = "[DEFAULT_AD_ID]";
			}
			else
			{
				idfa = adInfo.getId();
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (GooglePlayServicesNotAvailableException e)
		{
		}
		catch (GooglePlayServicesRepairableException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Turns the marker into null, so callers see one "no id" value whatever the cause.
		if(idfa.equals("[DEFAULT_AD_ID]")) {
			idfa = null;
		}

		return idfa;
	}

	/**
	 * Returns 0 when there is no connected active network or when the query throws.
	 */
	private static Integer getConnectionType(Context context)
	{
		try
		{
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected())
			{
				return mapConnectionType(netInfo.getType(), netInfo.getSubtype());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 0 - Unknown
		return CONNECTION_UNKNOWN;

	}

	/**
	 * For example, TYPE_MOBILE with NETWORK_TYPE_LTE gives 6, and TYPE_MOBILE with an unlisted
	 * subtype gives 3. Types other than wifi, mobile and ethernet give 0.
	 */
	private static Integer mapConnectionType(int connectionType, int connectionSubType)
	{
		if (connectionType == ConnectivityManager.TYPE_WIFI)
		{
			return CONNECTION_WIFI;
		}
		else if (connectionType == ConnectivityManager.TYPE_MOBILE)
		{
			switch (connectionSubType)
			{
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return CONNECTION_CELLULAR_2G;

				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return CONNECTION_CELLULAR_3G;

				case TelephonyManager.NETWORK_TYPE_LTE:
					return CONNECTION_CELLULAR_4G;

				default:
					return CONNECTION_CELLULAR_UNKNOWN;
			}
		}
		else if (connectionType == ConnectivityManager.TYPE_ETHERNET)
		{
			return CONNECTION_ETHERNET;
		}

		return CONNECTION_UNKNOWN;
	}

	private static String getCarrier(Context context)
	{
		Configuration config = context.getResources().getConfiguration();

		int mcc = config.mcc;
		int mnc = config.mnc;

		String carrier = null;
		// Both codes being 0 means the configuration holds no operator info, so the result is
		// null.
		if (mcc != 0 || mnc != 0)
		{
			// Zero-pads to three and two digits, so mcc 310 and mnc 4 give "310-04".
			carrier = String.format("%03d", mcc) + "-" + String.format("%02d", mnc);
		}

		return carrier;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	private static String getMake() {
		return Build.MANUFACTURER;
	}

	private static String getModel() {
		return Build.MODEL;
	}

	public static String getOs() {
		return "Android";
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns the first non-loopback, non-IPv4 address across all interfaces, upper-cased and cut
	 * at '%', so "FE80::1%WLAN0" becomes "FE80::1". Returns null when none is found or anything is
	 * thrown.
	 */
	private static String getIpv6() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress().toUpperCase();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (isIPv4) {
							// this is ipv4
						} else {
							// this is ipv6; strip the zone index after '%'
							int delim = sAddr.indexOf('%');

							if (delim < 0) {
								return sAddr;
							} else {
								return sAddr.substring(0, delim);
							}
						}
					}
				}
			}
		} catch (Throwable t) {
		}

		return null;
	}

	/**
	 * Any exception here, including a missing wifi service or connection info, is printed and
	 * yields null.
	 */
	private static String getMacSha1(Context context, CryptoHelper crypto) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String macsha1 = null;
		try {
			macsha1 = crypto.sha1Hex(manager.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macsha1;
	}

	/**
	 * Same lookup as getMacSha1, hashed with MD5 instead.
	 */
	private static String getMacMd5(Context context, CryptoHelper crypto) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String macmd5 = null;
		try {
			macmd5 = crypto.md5Hex(manager.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macmd5;
	}

	public static void setOverrideIp(String ip) {
		overrideIp = ip;
	}

	private static String getOverrideIp() {
		return overrideIp;
	}
}
