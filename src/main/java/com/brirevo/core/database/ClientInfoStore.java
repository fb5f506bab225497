/*
 * Builds ClientInfo values that describe the app and device, and keeps a single row of them in
 * table t3 through BrirevoContentProvider. buildClientInfo reads the stored row into the static
 * cachedInfo on first use and takes the channel id and user id from it. saveClientInfo updates or
 * inserts that row and then clears the cache, so the next build reads it again. Four columns are
 * encrypted with CryptoHelper on write and decrypted on read. Static counters record the number of
 * calls and the elapsed time of builds and saves.
 */
package com.brirevo.core.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.SparseArray;

import com.brirevo.core.json.entity.ClientInfo;
import com.brirevo.core.json.entity.enums.AppSettingsInteger;
import com.brirevo.core.listeners.TargetingInfo;
import com.brirevo.core.network.CryptoHelper;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ClientInfoStore {

	private static final String TAG = ClientInfoStore.class.getName();
	
	/**
	 * Used when no row is stored or the stored channel id is null.
	 */
	public static final Integer DEFAULT_CHANNEL_ID = 100;
	
	private static final Map<Integer, String> LANGUAGES = new LanguageNames();
	
	private static final Map<Integer, String> PLATFORMS = new PlatformNames();
	
	private static final SparseArray<String> CPU_ARCHITECTURES = new CpuArchitectureNames();
	
	
	// Call counters and accumulated run times
	private static long buildCallCount = 0;
	private static long buildTotalTime = 0;
	private static long saveCallCount = 0;
	private static long saveTotalTime = 0;
	 
	/**
	 * Null until a row has been read, and reset by saveClientInfo. It also stays null while t3 is
	 * empty, so each build queries again until a row exists.
	 */
	private static ClientInfo cachedInfo = null;
	
	/**
	 * The encrypted columns t3c4, t3c8, t3c9 and t3c10 must match the columns that readClientInfo
	 * decrypts.
	 */
	private static ContentValues toContentValues(ClientInfo info) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.DEFAULT_KEY);
		
		ContentValues values = new ContentValues();
		values.put("t3c1", info.getApplicationType());
		values.put("t3c2", info.getBrandId());
		values.put("t3c3", info.getChannelId());
		values.put("t3c4", cryptoHelper.encrypt(info.getClientId()));
		values.put("t3c5", info.getUserId());
		values.put("t3c6", info.getLanguage());
		values.put("t3c7", info.getPlatform());
		values.put("t3c8", cryptoHelper.encrypt(info.getPlatformType()));
		values.put("t3c9", cryptoHelper.encrypt(info.getPlatformVersion()));
		values.put("t3c10", cryptoHelper.encrypt(info.getPlatformLocale()));
		values.put("t3c11", info.getAppVersion());
		values.put("t3c12", info.getTimezone());
		
		return values;
	}
	
	public static ClientInfo createBlankInfo(Context context) {
		Date timestamp = new Date();
		
		// Every field is null except the timestamp, which is the current device time.
		return new ClientInfo(null, null, null, null, null, null, null, null, null, null, null, null, null, timestamp, null, null, null, null);
	}
	
	public static ClientInfo buildClientInfo(Context context, String clientId) {
		buildCallCount++;
		long startTime = System.currentTimeMillis();

		if (cachedInfo == null) {
			final ContentResolver cr = context.getContentResolver();
			// Only the first stored row is read
			Cursor cursor = cr.query(BrirevoContentProvider.clientInfoUri, ClientInfo.PROJECTION_FULL, null, null, null);
			// On an empty cursor, moveToFirst leaves isAfterLast true, so cachedInfo keeps its
			// null value.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				cachedInfo = readClientInfo(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
			
		//Client type
		String applicationType = null;
		int brandId;

		// The literal is compared with itself, so this branch always runs and gives "native" with
		// brand 100.
		if ("flavor_alfaplayer".equals("flavor_alfaplayer")) {
			applicationType = "native";
			brandId = 100;
		}
		else if ("flavor_alfaplayer".equals("flavor_sdk")) {
			applicationType = "sdk";
			brandId = 104;
		}
		else {
			brandId = 0;
		}

		//Channel ID
		Integer channelId = DEFAULT_CHANNEL_ID;
		if (cachedInfo != null && (cachedInfo.getChannelId() != null)) {
			channelId = cachedInfo.getChannelId();
		}
		
		String language = null;
		// Since brandId is 100 here, the language always comes from TargetingInfo.
		if (brandId == 100) {
			language = TargetingInfo.getLanguage();
		}
		
		String platform = TargetingInfo.getOs();
		String platformType = getOsArch();
		String platformVersion = TargetingInfo.getOsVersion();
		String platformLocale = Locale.getDefault().toString();
		
		String appVersion = null;
		try {
			final PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The setting is in seconds and is scaled to milliseconds: a delta of 30 adds 30000 ms, so
		// a local time of 1000000 becomes 1030000.
		Long deltaServerTimeAndLocal = (long) (AppSettingsCache.getSettings(context).getIntegerSetting(AppSettingsInteger.SERVER_TIME_DELTA)*1000);
		Long serverTime = (System.currentTimeMillis())+deltaServerTimeAndLocal;

		Date timestamp = new Date(serverTime);
		
		//time zone offset in hours
		float offset = TimeZone.getDefault().getRawOffset() / 3600000f;
		
		Integer userId = null;
		// Only a positive stored id is kept. readClientInfo reads a NULL column as 0, so a missing
		// user id counts as none.
		if (cachedInfo != null && cachedInfo.getUserId() != null) {
			if (cachedInfo.getUserId() > 0) {
				userId = cachedInfo.getUserId();
			}
		}

		String w3cRef = null;
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();

		if(packageManager != null) {
			// The installer name can be null when the system has no installer recorded for the
			// package.
			w3cRef = packageManager.getInstallerPackageName(packageName);
		}
		
		// The client id goes in the slot where readClientInfo passes the decrypted stored one.
		ClientInfo info = new ClientInfo(applicationType, brandId, channelId, null, null, clientId, userId, language, platform, platformType, platformVersion, platformLocale, appVersion, timestamp, offset, null, null, w3cRef);
		
		// When a positive user id is present, the returned info carries it and a null clientId.
		if (userId != null && userId > 0) {
			info.setClientId(null);
		}

		long elapsedTime = System.currentTimeMillis() - startTime;
		buildTotalTime += elapsedTime;
		
		return info;
	}
	
	/**
	 * Reads the row under the cursor. getInt and getFloat turn SQL NULL into 0, so these numeric
	 * fields are never null. The timestamp is the current time, not a stored value.
	 */
	private static ClientInfo readClientInfo(Cursor cursor) {
		CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.DEFAULT_KEY);

		String applicationType = cursor.getString(cursor.getColumnIndex("t3c1"));
		Integer brandId = cursor.getInt(cursor.getColumnIndex("t3c2"));
		Integer channelId = cursor.getInt(cursor.getColumnIndex("t3c3"));
		String clientId = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t3c4")));
		Integer userId = cursor.getInt(cursor.getColumnIndex("t3c5"));
		String language = cursor.getString(cursor.getColumnIndex("t3c6"));
		String platform = cursor.getString(cursor.getColumnIndex("t3c7"));
		String platformType = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t3c8")));
		String platformVersion = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t3c9")));
		String platformLocale = cryptoHelper.decrypt(cursor.getString(cursor.getColumnIndex("t3c10")));
		String appVersion = cursor.getString(cursor.getColumnIndex("t3c11"));
		Float timeZone = cursor.getFloat(cursor.getColumnIndex("t3c12"));

		return new ClientInfo(applicationType, brandId, channelId, null, null, clientId, userId, language , platform, platformType, platformVersion, platformLocale, appVersion, new Date(), timeZone, null, null, null);
	}
	

	private static String getOsArch() {
		return System.getProperty("os.arch");
	}
	
	public static void saveClientInfo(Context context, ClientInfo info) {
		saveCallCount++;
		long startTime = System.currentTimeMillis();

		ContentValues values = ClientInfoStore.toContentValues(info);
		final ContentResolver cr = context.getContentResolver();
		// With a null selection, every row of t3 is updated. An insert happens only when no row
		// exists, so after the first save the table holds one row.
		int updated = cr.update(BrirevoContentProvider.clientInfoUri, values, null, null);
		
		//If no rows updated, insert.
		if (updated <= 0){
			cr.insert(BrirevoContentProvider.clientInfoUri, values);			
		}
		// Clearing the cache makes the next buildClientInfo pick up the channel id and user id
		// that were just saved.
		cachedInfo = null;
		long elapsedTime = System.currentTimeMillis() - startTime;
		saveTotalTime += elapsedTime;
	}	
}
