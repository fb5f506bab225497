/*
 * Process-wide singleton that holds the preferences store, API client, weekly statistics scheduler
 * and ad cache, all built once from the application context. Preferences are created first because
 * initApiClient reads the environment and the default backend from them. The API client gets a
 * default backend and a failover list. That list comes from the cached app settings when they name
 * backend hosts, and otherwise from the built-in ad server host list, each entry rewritten for the
 * chosen server mode. getInstance also fills in the user agent lazily, from preferences or by
 * reading a WebView.
 */
package com.brirevo.core;

import android.app.Activity;
import android.content.Context;

import com.brirevo.core.cache.AdSpecStore;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.core.json.entity.enums.AppSettingsStringArray;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.core.network.ApiClient;
import com.brirevo.core.network.ServerConfig;
import com.brirevo.core.network.ServerMode;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdManager {
	private static final String TAG = AdManager.class.getName();

	/**
	 * Package-visible so UserAgentTask can write the user agent into the singleton directly.
	 */
	static AdManager instance = null;

	private ApiClient apiClient = null;

	private WeeklyStatisticsScheduler statisticsScheduler = null;

	private AdSpecStore adCache = null;

	private PreferencesStore preferences = null;

	String userAgent = null;

	private  AdManager(final Context context) {
		initPreferences(context);
		initApiClient(context);
		initStatisticsScheduler(context);
		initAdCache(context);
	}

	/**
	 * The singleton keeps the application context, so no Activity is held by it. When the user
	 * agent is unknown it is read from preferences. If it is still missing and the caller is an
	 * Activity, a UserAgentTask is posted to that Activity's UI thread, because a WebView has to
	 * be created there. From any other context the user agent stays null until a later call.
	 */
	public static AdManager getInstance(Context context) {
		if (instance == null)
			instance = new AdManager(context.getApplicationContext());
		if (instance.userAgent == null) {
			PreferencesStore clientPreferences = instance.getPreferences();
			instance.userAgent = clientPreferences.getUserAgent();
			if (instance.userAgent == null && context instanceof Activity)
				((Activity)context).runOnUiThread(new UserAgentTask(context, clientPreferences));
		}
		return instance;
	}

	/**
	 * Strips the ptp prefix and the stage, dev and int labels, then rebuilds the address for the
	 * mode. Prod yields the ptp prefix plus the bare host; other modes insert the mode's label
	 * between them. replace removes these labels wherever they appear in the string, not only at
	 * the start.
	 */
	private String toBackendUrl(ServerMode mode, String item) {
		item = item.replace("http://ptp.", "");
		item = item.replace("stage.", "");
		item = item.replace("dev.", "");
		item = item.replace("int.", "");
		return mode == ServerMode.MODE_PROD ? "http://ptp." + item : "http://ptp." + mode.getLabel() + "." + item;
	}

	/**
	 * Builds one ServerConfig per entry of the static host list, keeping only protocol and host.
	 * An entry that does not form a valid URL throws MalformedURLException, which initApiClient
	 * turns into an IllegalStateException.
	 */
	private List<ServerConfig> buildHostEntries(Context context, ServerMode mode) throws MalformedURLException {
		String[] hostUris = AppSettingsCache.adServerHosts;
		List<ServerConfig> entries = new ArrayList<ServerConfig>();

		for (int i = 0; i < hostUris.length; i++) {
			String stringUrl = toBackendUrl(mode, hostUris[i]);

			URL url = new URL(stringUrl);

			String protocol = url.getProtocol();
			String host = url.getHost();

			entries.add(new ServerConfig(protocol, host));

		}

		return entries;
	}

	/**
	 * Same stripping as toBackendUrl, but rebuilt under the healthcheck prefix.
	 */
	private String toHealthcheckUrl(ServerMode mode, String item) {
		item = item.replace("http://healthcheck.", "");
		item = item.replace("stage.", "");
		item = item.replace("dev.", "");
		item = item.replace("int.", "");
		return mode == ServerMode.MODE_PROD ? "http://healthcheck." + item : "http://healthcheck." + mode.getLabel() + "." + item;
	}

	private void initStatisticsScheduler(Context context) {
		statisticsScheduler = new WeeklyStatisticsScheduler(context);
		statisticsScheduler.scheduleStatisticsAlarm();
	}
	
	private void initAdCache(Context context) {
		adCache = new AdSpecStore(context);
	}
	
	private void initPreferences(Context context) {
		preferences = new PreferencesStore(context);
	}
	public String getUserAgent() {
		return userAgent;
	}

	public ApiClient getApiClient() {
		return this.apiClient;
	}

	/**
	 * Environment codes 1, 2 and 3 select stage, dev and int; 0 and any unknown code fall back to
	 * prod.
	 */
	public void initApiClient(Context context) {
		ServerMode serverMode = null;
		switch (preferences.getEnvironment()) {
			case 1:
				serverMode = ServerMode.MODE_STAGE;
				break;
			case 2:
				serverMode = ServerMode.MODE_DEV;
				break;
			case 3:
				serverMode = ServerMode.MODE_INT;
				break;
			case 0:
			default:
				serverMode = ServerMode.MODE_PROD;
				break;
		}

        List<String> failoverUrlList = new ArrayList<String>();
        AppSettings settings = AppSettingsCache.getSettings(context.getApplicationContext());
        // Инициализирую фейловеры списком из настроек или значениями по умолчанию
        if (settings != null) {
            String[] backendHosts = settings.getStringArraySetting(AppSettingsStringArray.BACKEND_HOSTS);

            for (String item : backendHosts) {
                failoverUrlList.add(toBackendUrl(serverMode, item));
            }
        }

        // The built-in host list is used only when settings are missing or list no backend hosts.
        if (failoverUrlList.size() == 0) {
            List<ServerConfig> entries = null;
            try {
                entries = buildHostEntries(context.getApplicationContext(), serverMode);
            } catch (MalformedURLException e) {
                throw new IllegalStateException("Can't read server uri, check config file");
            }
            for (ServerConfig entry : entries) {
                failoverUrlList.add(entry.getBaseUrl());
            }
        }

		if (this.preferences == null) {
			initPreferences(context);
		}
		// A stored default backend takes precedence; otherwise the first failover URL is used.
		// Either way it is rewritten by toBackendUrl, so a stored address from another environment
		// is moved to the current mode.
		String defaultBackendUrl = preferences.getDefaultBackend();
		if (defaultBackendUrl == null) {
			if(failoverUrlList != null && failoverUrlList.size() > 0) {
				defaultBackendUrl = failoverUrlList.get(0);
			}
		}

		defaultBackendUrl = toBackendUrl(serverMode, defaultBackendUrl);

		// Собираю healthcheck server
		String healthCheckUrl = toHealthcheckUrl(serverMode, "http://healthcheck.ads.example/ping.gif");

		String[] failoverUrls = failoverUrlList.toArray(new String[0]);

		apiClient = new ApiClient(context.getApplicationContext(), defaultBackendUrl, failoverUrls, healthCheckUrl);
	}

	public AdSpecStore getAdCache() {
		return adCache;
	}
	
	public PreferencesStore getPreferences() {
		return preferences;
	}
}
