package com.brirevo.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brirevo.core.json.entity.AppSettings;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app settings of the last login reply, kept in table t2 (one row per JSON key: key, JSON
 * type, JSON value) so every process sees them. Keys the reply left out, or that were never
 * saved, take the built-in defaults.
 */
public class AppSettingsCache {
	/** Backend hosts used when the settings name none; toBackendUrl turns each into a base URL. */
	public static String[] adServerHosts = new String[] { "ads.example" };

	private static final Gson gson = new Gson();

	/**
	 * Every integer and boolean setting has a value here. BACKEND_HOSTS is empty, so the API client
	 * falls back to adServerHosts.
	 */
	private static AppSettings defaults() {
		return new AppSettings.Builder()
				.loginReconnectTimeoutSuccess(60)
				.loginReconnectTimeoutFailure(5)
				.loginMaxReconnectFailuresCount(5)
				.cacheAdsOnWifiOnly(false)
				.amountCachedAdsPerTransaction(1)
				.backendHosts(new String[0])
				.preferMediaFileOrientation(false)
				.debugMode(0)
				.frequencyDisplayAd(30)
				.cheatFrequencyAd(0)
				.adCacheCategories(1)
				.frequencyValidateInvoker(60)
				.appErrorValidation(false)
				.offlineTracking(false)
				.vastCloseAfterShowOnLoad(true)
				.vastCloseAfterShowMidroll(true)
				.closeButtonShowTime(5)
				.showAdOnStart(true)
				.showAdOnVideoPlay(true)
				.dropboxViewFeature(true)
				.shareLinkFeature(true)
				.serverTimeDelta(0)
				.healthCheckTimeout(10000)
				.channelTimeout(10000)
				.loginTimeout(10000)
				.validateTimeout(10000)
				.getAdTimeout(10000)
				.tinyUrlTimeout(10000)
				.dChooserTimeout(10000)
				.adVideoBufferingTimeout(15)
				.build();
	}

	/**
	 * Never null: the stored settings laid over the defaults.
	 */
	public static AppSettings getSettings(Context context) {
		JsonObject values = gson.toJsonTree(defaults()).getAsJsonObject();
		Cursor cursor = context.getContentResolver().query(BrirevoContentProvider.appSettingsUri,
				AppSettings.PROJECTION_FULL, null, null, null);
		while (cursor.moveToNext()) {
			values.add(cursor.getString(cursor.getColumnIndex(AppSettings.COL_SETTING_KEY)),
					JsonParser.parseString(cursor.getString(cursor.getColumnIndex(AppSettings.COL_SETTING_VALUE))));
		}
		cursor.close();
		return gson.fromJson(values, AppSettings.class);
	}

	/**
	 * Replaces the stored settings. Null settings are not stored, so they read back as defaults.
	 */
	public static void saveSettings(Context context, AppSettings settings) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (Map.Entry<String, JsonElement> entry : gson.toJsonTree(settings).getAsJsonObject().entrySet()) {
			JsonElement value = entry.getValue();
			ContentValues row = new ContentValues();
			row.put(AppSettings.COL_SETTING_KEY, entry.getKey());
			row.put(AppSettings.COL_SETTING_TYPE, value.isJsonArray() ? "array"
					: value.getAsJsonPrimitive().isBoolean() ? "boolean"
					: value.getAsJsonPrimitive().isNumber() ? "number" : "string");
			row.put(AppSettings.COL_SETTING_VALUE, value.toString());
			rows.add(row);
		}
		context.getContentResolver().delete(BrirevoContentProvider.appSettingsUri, null, null);
		context.getContentResolver().bulkInsert(BrirevoContentProvider.appSettingsUri, rows.toArray(new ContentValues[0]));
	}
}
