/*
 * Wraps one named SharedPreferences file with typed getters and setters for settings such as login
 * and ad timing, user agent, backend and environment. Each get and put re-fetches the
 * SharedPreferences handle under the instance lock before using it. Each put commits
 * synchronously. Missing keys fall back to the given defaults: 0 or false for numbers and flags,
 * and null for the string settings.
 */
package com.brirevo.core.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferencesStore {
	private static final String TAG = PreferencesStore.class.getName();
	/**
	 * These null defaults mean getUserAgent, getDefaultBackend and getPui return null until their
	 * setters have stored a value.
	 */
	private static final String DEFAULT_USER_AGENT = null;
	private static final String DEFAULT_BACKEND = null;
	private static final String DEFAULT_PUI = null;
	private SharedPreferences preferences;
	private Context context;

	public PreferencesStore(final Context context) {
		this.context = context;
		this.initPreferences();
	}

	/**
	 * From Honeycomb on, the file is opened with MODE_MULTI_PROCESS. With that flag, each
	 * getSharedPreferences call checks the file for changes made by another process, so calling
	 * this before every access picks those changes up. Older versions use MODE_PRIVATE.
	 */
	private void initPreferences() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.preferences = this.context.getSharedPreferences("BrirevoPreferences", Context.MODE_MULTI_PROCESS);
		} else {
			this.preferences = this.context.getSharedPreferences("BrirevoPreferences", Context.MODE_PRIVATE);
		}
	}

	public void setCatalogsSortOrder(int sortOrder) {
		this.putInt("catalogs_sort_order", sortOrder);
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.putLong("last_login_time", lastLoginTime);
	}

	public void setUserAgent(final String userAgent) {
		this.putString("user_agent", userAgent);
	}

    /**
     * The same steps run in all four put methods: re-fetch the handle, edit, then commit. commit
     * blocks until the write finishes, and its boolean result is ignored.
     */
    public void putInt(final String preferenceName, final int value){
        synchronized (this) {
            this.initPreferences();
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putInt(preferenceName, value);
            editor.commit();
        }
    }

    public void putLong(final String preferenceName, final long value){
        synchronized (this) {
            this.initPreferences();
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putLong(preferenceName, value);
            editor.commit();
        }
	}

    public void putBoolean(final String preferenceName, final Boolean value) {
        synchronized (this) {
            this.initPreferences();
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean(preferenceName, value);
            editor.commit();
        }
	}

    public void putString(final String preferenceName, final String value){
        synchronized (this) {
            this.initPreferences();
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString(preferenceName, value);
            editor.commit();
        }
	}

	public void setShowAllFilesEnabled(boolean enable) {
		this.putBoolean("show_all_files_enabled", enable);
	}

	public boolean isShowAllFilesEnabled() {
		return this.getBoolean("show_all_files_enabled", false);
	}

    /**
     * Returns defaultValue when the key is absent. If the key was stored with a different type,
     * SharedPreferences throws ClassCastException.
     */
    public boolean getBoolean(final String preferenceId, final boolean defaultValue){
        synchronized (this) {
            this.initPreferences();
            return this.preferences.getBoolean(preferenceId, defaultValue);
        }
	}

    public int getInt(final String preferenceId, final int defaultValue){
        synchronized (this) {
            this.initPreferences();
            return this.preferences.getInt(preferenceId, defaultValue);
        }
	}

    public long getLong(final String preferenceId, final long defaultValue) {
        synchronized (this) {
            this.initPreferences();
            return this.preferences.getLong(preferenceId, defaultValue);
        }
	}

    public String getString(final String preferenceId, final String defaultValue) {
        synchronized (this) {
            this.initPreferences();
            return this.preferences.getString(preferenceId, defaultValue);
        }
	}
    

	public void setLoginAttemptCounter(final int attemptCounter) {
		this.putInt("login_attempt_counter", attemptCounter);
	}
	public void setLastLoginAttemptTime(final long lastLoginAttemptTime) {
		this.putLong("last_login_attempt_time", lastLoginAttemptTime);
	}
	/**
	 * Removes every occurrence of ".stage", then ".dev", then ".int", anywhere in the string. So
	 * "a.dev.b" is stored as "a.b", and "a.internal" becomes "aernal". A null backend throws
	 * NullPointerException.
	 */
	public void setDefaultBackend(final String backend) {
		final String backendToStore = backend.replace(".stage", "").replace(".dev", "").replace(".int", "");
		this.putString("default_backend", backendToStore);
	}
	public void setMockVastEnabled(final boolean mockVastEnabled) {
		this.putBoolean("mock_vast_enabled", mockVastEnabled);
	}
	public boolean isMockVastEnabled() {
		return this.getBoolean("mock_vast_enabled", false);
	}

	/**
	 * Returns 0 if no sort order has been saved.
	 */
	public int getCatalogsSortOrder() {
		return this.getInt("catalogs_sort_order", 0);
	}

	public void setEnvironment(int environment) {
		this.putInt("environment", environment);
	}

	public void setLastShowAdTime(long showAdTime) {
		this.putLong("last_show_ad_time", showAdTime);
	}

	public void setPui(final String pui) {
		this.putString("pui", pui);
	}

	public void setChannelIdRequestDone(boolean isDone) {
		this.putBoolean("is_channel_id_request_done", isDone);
	}
    
	/**
	 * Returns 0 until setLastLoginTime has stored a value; the same holds for the other long and
	 * int getters below.
	 */
	public long getLastLoginTime() {
		return this.getLong("last_login_time", 0);
	}
	public void setShortcutAdded(final boolean added) {
		this.putBoolean("is_shortcut_added", added);
	}

	public long getLastLoginAttemptTime() {
		return this.getLong("last_login_attempt_time", 0);
	}
	public int getLoginAttemptCounter() {
		return this.getInt("login_attempt_counter", 0);
	}

	public long getLastShowAdTime() {
		return this.getLong("last_show_ad_time", 0);
	}

	public boolean isChannelIdRequestDone() {
		return this.getBoolean("is_channel_id_request_done", false);
	}

	public boolean isShortcutAdded() {
		return this.getBoolean("is_shortcut_added", false);
	}

	public int getEnvironment() {
		return this.getInt("environment", 0);
	}

	/**
	 * Returns null until setUserAgent has stored a value.
	 */
	public String getUserAgent() {
		return this.getString("user_agent", DEFAULT_USER_AGENT);
	}
	public String getDefaultBackend() {
		return this.getString("default_backend", DEFAULT_BACKEND);
	}

	public String getPui() {
		return this.getString("pui", DEFAULT_PUI);
	}
}
