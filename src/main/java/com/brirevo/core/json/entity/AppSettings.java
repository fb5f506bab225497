/*
 * Holds the app's configuration values and the SQL schema for a table that stores settings as key,
 * type and value text columns. Each instance field is mapped to a JSON key for Gson through
 * @SerializedName. Code builds an instance by setting values on the nested Builder and calling
 * build, which copies every builder field into the new object. Callers then read values through
 * four typed getters chosen by enum constant. Only a few settings can be changed afterwards,
 * through the typed setters.
 */
package com.brirevo.core.json.entity;

import com.brirevo.core.json.entity.enums.AppSettingBoolean;
import com.brirevo.core.json.entity.enums.AppSettingsInteger;
import com.brirevo.core.json.entity.enums.AppSettingsString;
import com.brirevo.core.json.entity.enums.AppSettingsStringArray;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class AppSettings {

    public static final String TABLE_NAME = "t2";
    /**
     * Java evaluates String + char + int left to right, so "t2" + 'c' gives "t2c" and then + 1
     * gives "t2c1"; the other two columns come out as "t2c2" and "t2c3".
     */
    public static final String COL_SETTING_KEY = TABLE_NAME + 'c' + 1;
    public static final String COL_SETTING_TYPE = TABLE_NAME + 'c' + 2;
    public static final String COL_SETTING_VALUE = TABLE_NAME + 'c' + 3;
    /**
     * Expands to "CREATE TABLE t2 (t2c1 TEXT PRIMARY KEY, t2c2 TEXT, t2c3 TEXT);". The key column
     * is the primary key, so the table holds at most one row per setting key, and the type and
     * value are both kept as text.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + COL_SETTING_KEY + " TEXT PRIMARY KEY, " +
            COL_SETTING_TYPE + " TEXT, " + COL_SETTING_VALUE + " TEXT);";

    /**
     * Lists all three columns in table order, so a query using this projection returns key, type
     * and value at positions 0, 1 and 2.
     */
    public static final String[] PROJECTION_FULL = new String[]{
            COL_SETTING_KEY,
            COL_SETTING_TYPE,
            COL_SETTING_VALUE
    };

    /**
     * IF EXISTS makes the drop succeed when the table is absent, so it can run before CREATE_TABLE
     * on a fresh database without an error.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String TAG = AppSettings.class.getName();

    /**
     * Boxed types are used throughout, so any setting can be null when it was never set; readers
     * must handle that before unboxing.
     */
    @SerializedName("login_reconnect_timeout_success")
    private Integer loginReconnectTimeoutSuccess;

    @SerializedName("login_reconnect_timeout_failure")
    private Integer loginReconnectTimeoutFailure;

    @SerializedName("login_max_reconnect_failures_count")
    private Integer loginMaxReconnectFailuresCount;

    @SerializedName("cache_ads_on_wifi_only")
    private Boolean cacheAdsOnWifiOnly;

    @SerializedName("cache_ads_count_per_transaction")
    private Integer amountCachedAdsPerTransaction;
    /**
     * Maps a JSON array of strings under app_host_url_list.
     */
    @SerializedName("app_host_url_list")
    private String[] backendHosts;
    @SerializedName("target_statistics_url")
    private String targetStatisticsUrl;

    @SerializedName("tiny_url_host")
    private String tinyUrlHost;

    @SerializedName("dropbox_chooser_host")
    private String dChooserHost;

    @SerializedName("prefer_media_file_orientation")
    private Boolean preferMediaFileOrientation;

    @SerializedName("debug_mode")
    private Integer debugMode;

    @SerializedName("frequency_display_ad")
    private Integer frequencyDisplayAd;

    @SerializedName("cheat_frequency_ad")
    private Integer cheatFrequencyAd;

    @SerializedName("ad_cache_categories")
    private Integer adCacheCategories;

    @SerializedName("frequency_validate_invoker")
    private Integer frequencyValidateInvoker;

    @SerializedName("default_token")
    private String defaultToken;

    @SerializedName("app_error_validation")
    private Boolean appErrorValidation;

    @SerializedName("offline_tracking")
    private Boolean offlineTracking;

    @SerializedName("vast_close_after_show_onload")

    private Boolean vastCloseAfterShowOnLoad;

    @SerializedName("vast_close_after_show_midroll")
    private Boolean vastCloseAfterShowMidroll;

    @SerializedName("close_button_show_time")
    private Integer closeButtonShowTime;

    @SerializedName("show_ad_on_start")
    private Boolean showAdOnStart;

    @SerializedName("show_ad_on_video_play")
    private Boolean showAdOnVideoPlay;

    @SerializedName("dropbox_view_feature")
    private Boolean dropboxViewFeature;

    @SerializedName("share_link_feature")
    private Boolean shareLinkFeature;

    private Integer serverTimeDelta;

    @SerializedName("healthcheck_timeout")
    private Integer healthCheckTimeout;

    @SerializedName("channel_timeout")
    private Integer channelTimeout;

    @SerializedName("login_timeout")
    private Integer loginTimeout;

    @SerializedName("validate_timeout")
    private Integer validateTimeout;

    @SerializedName("getad_timeout")
    private Integer getAdTimeout;

    @SerializedName("tinyurl_timeout")
    private Integer tinyUrlTimeout;

    @SerializedName("dchooser_timeout")
    private Integer dChooserTimeout;

    @SerializedName("ad_video_buffering_timeout")
    private Integer adVideoBufferingTimeout;


    /**
     * Package-private, so instances come from Builder.build within this package. Each assignment
     * copies a reference, so the backendHosts array is shared between the builder and the built
     * object, and changing its elements through one is seen by the other.
     */
    AppSettings(final Builder builder) {
        this.loginReconnectTimeoutSuccess = builder.loginReconnectTimeoutSuccess;
        this.loginReconnectTimeoutFailure = builder.loginReconnectTimeoutFailure;
        this.loginMaxReconnectFailuresCount = builder.loginMaxReconnectFailuresCount;
        this.cacheAdsOnWifiOnly = builder.cacheAdsOnWifiOnly;
        this.amountCachedAdsPerTransaction = builder.amountCachedAdsPerTransaction;
        this.backendHosts = builder.backendHosts;
        this.targetStatisticsUrl = builder.targetStatisticsUrl;
        this.tinyUrlHost = builder.tinyUrlHost;
        this.dChooserHost = builder.dChooserHost;
        this.preferMediaFileOrientation = builder.preferMediaFileOrientation;
        this.debugMode = builder.debugMode;
        this.frequencyDisplayAd = builder.frequencyDisplayAd;
        this.cheatFrequencyAd = builder.cheatFrequencyAd;
        this.adCacheCategories = builder.adCacheCategories;
        this.frequencyValidateInvoker = builder.frequencyValidateInvoker;
        this.defaultToken = builder.defaultToken;
        this.appErrorValidation = builder.appErrorValidation;
        this.offlineTracking = builder.offlineTracking;
        this.vastCloseAfterShowOnLoad = builder.vastCloseAfterShowOnLoad;
        this.vastCloseAfterShowMidroll = builder.vastCloseAfterShowMidroll;
        this.closeButtonShowTime = builder.closeButtonShowTime;
        this.showAdOnStart = builder.showAdOnStart;
        this.showAdOnVideoPlay = builder.showAdOnVideoPlay;
        this.dropboxViewFeature = builder.dropboxViewFeature;
        this.shareLinkFeature = builder.shareLinkFeature;
        this.serverTimeDelta = builder.serverTimeDelta;
        this.healthCheckTimeout = builder.healthCheckTimeout;
        this.channelTimeout = builder.channelTimeout;
        this.loginTimeout = builder.loginTimeout;
        this.validateTimeout = builder.validateTimeout;
        this.getAdTimeout = builder.getAdTimeout;
        this.tinyUrlTimeout = builder.tinyUrlTimeout;
        this.dChooserTimeout = builder.dChooserTimeout;
        this.adVideoBufferingTimeout = builder.adVideoBufferingTimeout;

    }

    /**
     * Picks the field for the given enum constant. A null argument makes the switch throw
     * NullPointerException. A matched case can still return null when that field was never set,
     * and any constant without a case falls through to the final return null, so callers cannot
     * tell these two cases apart.
     */
    public Boolean getBooleanSetting(final AppSettingBoolean asb) {
        switch (asb) {
            case APP_ERROR_VALIDATION:
                return appErrorValidation;
            case CACHE_ADS_ON_WIFI_ONLY:
                return cacheAdsOnWifiOnly;
            case DROPBOX_VIEW_FEATURE:
                return dropboxViewFeature;
            case OFFLINE_TRACKING:
                return offlineTracking;
            case PREFER_MEDIA_FILE_ORIENTATION:
                return preferMediaFileOrientation;
            case SHARE_LINK_FEATURE:
                return shareLinkFeature;
            case SHOW_AD_ON_START:
                return showAdOnStart;
            case SHOW_AD_ON_VIDEO_PLAY:
                return showAdOnVideoPlay;
            case VAST_CLOSE_AFTER_SHOW_MIDROLL:
                return vastCloseAfterShowMidroll;
            case VAST_CLOSE_AFTER_SHOW_ONLOAD:
                return vastCloseAfterShowOnLoad;
        }
        return null;
    }

    /**
     * Works like getBooleanSetting: one case per integer field, and null for unset fields or
     * unmatched constants. A caller that assigns the result to an int will get a
     * NullPointerException on a null result.
     */
    public Integer getIntegerSetting(final AppSettingsInteger asi) {
        switch (asi) {
            case LOGIN_RECONNECT_TIMEOUT_SUCCESS:
                return loginReconnectTimeoutSuccess;
            case LOGIN_RECONNECT_TIMEOUT_FAILURE:
                return loginReconnectTimeoutFailure;
            case LOGIN_MAX_RECONNECT_FAILURES_COUNT:
                return loginMaxReconnectFailuresCount;
            case AMOUNT_CACHED_ADS_PER_TRANSACTION:
                return amountCachedAdsPerTransaction;
            case AD_CACHE_CATEGORIES:
                return adCacheCategories;
            case CHEAT_FREQUENCY_AD:
                return cheatFrequencyAd;
            case CLOSE_BUTTON_SHOW_TIME:
                return closeButtonShowTime;
            case DEBUG_MODE:
                return debugMode;
            case FREQUENCY_DISPLAY_AD:
                return frequencyDisplayAd;
            case FREQUENCY_VALIDATE_INVOKER:
                return frequencyValidateInvoker;
            case SERVER_TIME_DELTA:
                return serverTimeDelta;
            case HEALTH_CHECK_TIMEOUT:
                return healthCheckTimeout;
            case CHANNEL_TIMEOUT:
                return channelTimeout;
            case LOGIN_TIMEOUT:
                return loginTimeout;
            case VALIDATE_TIMEOUT:
                return validateTimeout;
            case GETAD_TIMEOUT:
                return getAdTimeout;
            case TINY_URL_TIMEOUT:
                return tinyUrlTimeout;
            case DCHOOSER_TIMEOUT:
                return dChooserTimeout;
            case AD_VIDEO_BUFFERING_TIMEOUT:
                return adVideoBufferingTimeout;
        }
        return null;
    }

    /**
     * BACKEND_HOSTS is the only case handled. The stored array itself is returned, so a caller
     * that changes its elements changes this object's hosts.
     */
    public String[] getStringArraySetting(final AppSettingsStringArray asa) {
        switch (asa) {
            case BACKEND_HOSTS:
                return backendHosts;
        }
        return null;
    }

    /**
     * Returns the field for one of four string settings; as in the other getters, null covers both
     * an unset value and an unmatched constant.
     */
    public String getStringSetting(final AppSettingsString ass) {
        switch (ass) {
            case TARGET_STATISTICS_URL:
                return targetStatisticsUrl;
            case TINY_URL_HOST:
                return tinyUrlHost;
            case DCHOOSER_HOST:
                return dChooserHost;
            case DEFAULT_TOKEN:
                return defaultToken;
        }
        return null;
    }

    /**
     * Only SERVER_TIME_DELTA is written. Passing any other constant does nothing and raises no
     * error, so values such as LOGIN_TIMEOUT stay as built. Passing null stores null.
     */
    public void setIntegerSetting(final AppSettingsInteger asi, final Integer value) {
        switch (asi) {
            case SERVER_TIME_DELTA:
                serverTimeDelta = value;
                break;
        }
    }

    /**
     * Replaces the stored host array by reference with no copy, so later changes to the caller's
     * array show through here. Other constants are ignored.
     */
    public void setStringArraySetting(final AppSettingsStringArray asa, final String[] value) {
        switch (asa) {
            case BACKEND_HOSTS:
                backendHosts = value;
                break;
        }
    }

    /**
     * Writes one of the four string fields. The setter's cases match those of getStringSetting, so
     * each string a caller can read can also be replaced.
     */
    public void setStringSetting(final AppSettingsString ass, final String value) {
        switch (ass) {
            case TARGET_STATISTICS_URL:
                targetStatisticsUrl = value;
                break;
            case TINY_URL_HOST:
                tinyUrlHost = value;
                break;
            case DCHOOSER_HOST:
                dChooserHost = value;
                break;
            case DEFAULT_TOKEN:
                defaultToken = value;
                break;
        }
    }

    /**
     * Shows only the backend hosts, using Arrays.toString: {"a", "b"} gives "[a, b]", and a null
     * array gives "null". Every other setting is left out.
     */
    @Override
    public String toString() {
        return Arrays.toString(backendHosts);
    }

    /**
     * Every field starts as null and stays null in the built object unless its setter is called.
     * Fields are package-private, so the AppSettings constructor reads them directly.
     */
    public static class Builder {

        Integer loginReconnectTimeoutSuccess;

        Integer loginReconnectTimeoutFailure;

        Integer loginMaxReconnectFailuresCount;

        Boolean cacheAdsOnWifiOnly;

        Integer amountCachedAdsPerTransaction;
        String [] backendHosts;
        String targetStatisticsUrl;
        String tinyUrlHost;
        String dChooserHost;
        Boolean preferMediaFileOrientation;

        Integer debugMode;

        Integer frequencyDisplayAd;

        Integer cheatFrequencyAd;

        Integer adCacheCategories;

        Integer frequencyValidateInvoker;

        String defaultToken;

        Boolean appErrorValidation;

        Boolean offlineTracking;

        Boolean vastCloseAfterShowOnLoad;

        Boolean vastCloseAfterShowMidroll;

        Integer closeButtonShowTime;

        Boolean showAdOnStart;

        Boolean showAdOnVideoPlay;

        Boolean dropboxViewFeature;

        Boolean shareLinkFeature;

        /**
         * The explicit null is the same as the default for an object field.
         */
        Integer serverTimeDelta = null;

        Integer healthCheckTimeout;

        Integer channelTimeout;

        Integer loginTimeout;

        Integer validateTimeout;

        Integer getAdTimeout;

        Integer tinyUrlTimeout;

        Integer dChooserTimeout;

        Integer adVideoBufferingTimeout;

        /**
         * Each setter stores its value and returns this, so calls can be chained, for example new
         * Builder().loginTimeout(30).debugMode(0).build().
         */
        public Builder adCacheCategories(Integer adCacheCategories) {
            this.adCacheCategories = adCacheCategories;
            return this;
        }

        public Builder adVideoBufferingTimeout(Integer adVideoBufferingTimeout) {
            this.adVideoBufferingTimeout = adVideoBufferingTimeout;
            return this;
        }

        /**
         * Takes a primitive int that is autoboxed, so this setting cannot be reset to null through
         * this method, unlike the Integer setters.
         */
        public Builder amountCachedAdsPerTransaction(int amountCachedAdsPerTransaction) {
            this.amountCachedAdsPerTransaction = amountCachedAdsPerTransaction;
            return this;
        }

        public Builder appErrorValidation(Boolean appErrorValidation) {
            this.appErrorValidation = appErrorValidation;
            return this;
        }

        /**
         * Keeps the caller's array reference, so changing that array's elements after build
         * changes the built settings too.
         */
        public Builder backendHosts(String [] backendHosts) {
            this.backendHosts = backendHosts;
            return this;
        }

        /**
         * Each call creates a new AppSettings from the builder's current state, so one builder can
         * produce several instances. Later setter calls do not affect instances already built,
         * apart from the shared host array.
         */
        public AppSettings build() {
            return new AppSettings(this);
        }

        /**
         * Takes a primitive boolean, so the value cannot be null. Passing false stores
         * Boolean.FALSE, which is different from leaving the setting unset.
         */
        public Builder cacheAdsOnWifiOnly(boolean cacheAdsOnWifiOnly) {
            this.cacheAdsOnWifiOnly = cacheAdsOnWifiOnly;
            return this;
        }

        public Builder channelTimeout(Integer channelTimeout) {
            this.channelTimeout = channelTimeout;
            return this;
        }

        public Builder cheatFrequencyAd(Integer cheatFrequencyAd) {
            this.cheatFrequencyAd = cheatFrequencyAd;
            return this;
        }

        public Builder closeButtonShowTime(Integer closeButtonShowTime) {
            this.closeButtonShowTime = closeButtonShowTime;
            return this;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this qualifier.
         */
        public Builder dChooserHost(String chooserHost) {
            dChooserHost = chooserHost;
            return this;
        }

        public Builder dChooserTimeout(Integer chooserTimeout) {
            dChooserTimeout = chooserTimeout;
            return this;
        }

        public Builder debugMode(Integer debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder defaultToken(String defaultToken) {
            this.defaultToken = defaultToken;
            return this;
        }

        public Builder dropboxViewFeature(Boolean dropboxViewFeature) {
            this.dropboxViewFeature = dropboxViewFeature;
            return this;
        }

        public Builder frequencyDisplayAd(Integer frequencyDisplayAd) {
            this.frequencyDisplayAd = frequencyDisplayAd;
            return this;
        }

        public Builder frequencyValidateInvoker(Integer frequencyValidateInvoker) {
            this.frequencyValidateInvoker = frequencyValidateInvoker;
            return this;
        }

        public Builder getAdTimeout(Integer getAdTimeout) {
            this.getAdTimeout = getAdTimeout;
            return this;
        }

        public Builder healthCheckTimeout(Integer healthCheckTimeout) {
            this.healthCheckTimeout = healthCheckTimeout;
            return this;
        }

        /**
         * Primitive int, like the other login reconnect setters below, so these three values
         * cannot be cleared to null through the builder.
         */
        public Builder loginMaxReconnectFailuresCount(int loginMaxReconnectFailuresCount) {
            this.loginMaxReconnectFailuresCount = loginMaxReconnectFailuresCount;
            return this;
        }

        public Builder loginReconnectTimeoutFailure(int loginReconnectTimeoutFailure) {
            this.loginReconnectTimeoutFailure = loginReconnectTimeoutFailure;
            return this;
        }

        public Builder loginReconnectTimeoutSuccess(int loginReconnectTimeoutSuccess) {
            this.loginReconnectTimeoutSuccess = loginReconnectTimeoutSuccess;
            return this;
        }

        public Builder loginTimeout(Integer loginTimeout) {
            this.loginTimeout = loginTimeout;
            return this;
        }

        public Builder offlineTracking(Boolean offlineTracking) {
            this.offlineTracking = offlineTracking;
            return this;
        }

        public Builder preferMediaFileOrientation(Boolean preferMediaFileOrientation) {
            this.preferMediaFileOrientation = preferMediaFileOrientation;
            return this;
        }

        /**
         * Gives the initial value that setIntegerSetting with SERVER_TIME_DELTA can later replace
         * on the built object.
         */
        public Builder serverTimeDelta(Integer serverTimeDelta) {
            this.serverTimeDelta = serverTimeDelta;
            return this;
        }

        public Builder shareLinkFeature(Boolean shareLinkFeature) {
            this.shareLinkFeature = shareLinkFeature;
            return this;
        }

        public Builder showAdOnStart(Boolean showAdOnStart) {
            this.showAdOnStart = showAdOnStart;
            return this;
        }

        public Builder showAdOnVideoPlay(Boolean showAdOnVideoPlay) {
            this.showAdOnVideoPlay = showAdOnVideoPlay;
            return this;
        }

        public Builder targetStatisticsUrl(String targetStatisticsUrl) {
            this.targetStatisticsUrl = targetStatisticsUrl;
            return this;
        }

        public Builder tinyUrlHost(String tinyUrlHost) {
            this.tinyUrlHost = tinyUrlHost;
            return this;
        }

        public Builder tinyUrlTimeout(Integer tinyUrlTimeout) {
            this.tinyUrlTimeout = tinyUrlTimeout;
            return this;
        }

        public Builder validateTimeout(Integer validateTimeout) {
            this.validateTimeout = validateTimeout;
            return this;
        }

        /**
         * The midroll and on-load flags are separate fields, read through the
         * VAST_CLOSE_AFTER_SHOW_MIDROLL and VAST_CLOSE_AFTER_SHOW_ONLOAD constants of
         * getBooleanSetting.
         */
        public Builder vastCloseAfterShowMidroll(Boolean vastCloseAfterShowMidroll) {
            this.vastCloseAfterShowMidroll = vastCloseAfterShowMidroll;
            return this;
        }

        public Builder vastCloseAfterShowOnLoad(Boolean vastCloseAfterShowOnLoad) {
            this.vastCloseAfterShowOnLoad = vastCloseAfterShowOnLoad;
            return this;
        }
    }
}
