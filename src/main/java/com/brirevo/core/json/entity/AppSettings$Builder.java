package com.brirevo.core.json.entity;

/**
 * Mutable builder for AppSettings. Its fields are package-private so the AppSettings constructor
 * can read them directly. Any field never set here becomes null in the built object.
 */
public class AppSettings$Builder {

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
     * The explicit null is the same as the default. The server time delta stays null until
     * serverTimeDelta is called.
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

    public AppSettings$Builder adCacheCategories(Integer adCacheCategories) {
        this.adCacheCategories = adCacheCategories;
        return this;
    }

    public AppSettings$Builder adVideoBufferingTimeout(Integer adVideoBufferingTimeout) {
        this.adVideoBufferingTimeout = adVideoBufferingTimeout;
        return this;
    }

    /**
     * Takes a primitive int, so this setting can never be made null through the builder. Passing a
     * null Integer fails with NullPointerException on unboxing.
     */
    public AppSettings$Builder amountCachedAdsPerTransaction(int amountCachedAdsPerTransaction) {
        this.amountCachedAdsPerTransaction = amountCachedAdsPerTransaction;
        return this;
    }

    public AppSettings$Builder appErrorValidation(Boolean appErrorValidation) {
        this.appErrorValidation = appErrorValidation;
        return this;
    }

    /**
     * Keeps the caller's array rather than a copy. Every AppSettings built afterwards shares it.
     */
    public AppSettings$Builder backendHosts(String [] backendHosts) {
        this.backendHosts = backendHosts;
        return this;
    }

    /**
     * Each call creates a new AppSettings from the current field values, so the builder can be
     * changed and built again. Instances built from it share the same backendHosts array.
     */
    public AppSettings build() {
        return new AppSettings(this);
    }

    /**
     * The primitive boolean means the value is true or false once this is called. The field is
     * null only if this is never called.
     */
    public AppSettings$Builder cacheAdsOnWifiOnly(boolean cacheAdsOnWifiOnly) {
        this.cacheAdsOnWifiOnly = cacheAdsOnWifiOnly;
        return this;
    }

    public AppSettings$Builder channelTimeout(Integer channelTimeout) {
        this.channelTimeout = channelTimeout;
        return this;
    }

    public AppSettings$Builder cheatFrequencyAd(Integer cheatFrequencyAd) {
        this.cheatFrequencyAd = cheatFrequencyAd;
        return this;
    }

    public AppSettings$Builder closeButtonShowTime(Integer closeButtonShowTime) {
        this.closeButtonShowTime = closeButtonShowTime;
        return this;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public AppSettings$Builder dChooserHost(String chooserHost) {
        dChooserHost = chooserHost;
        return this;
    }

    public AppSettings$Builder dChooserTimeout(Integer chooserTimeout) {
        dChooserTimeout = chooserTimeout;
        return this;
    }

    public AppSettings$Builder debugMode(Integer debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public AppSettings$Builder defaultToken(String defaultToken) {
        this.defaultToken = defaultToken;
        return this;
    }

    public AppSettings$Builder dropboxViewFeature(Boolean dropboxViewFeature) {
        this.dropboxViewFeature = dropboxViewFeature;
        return this;
    }

    public AppSettings$Builder frequencyDisplayAd(Integer frequencyDisplayAd) {
        this.frequencyDisplayAd = frequencyDisplayAd;
        return this;
    }

    public AppSettings$Builder frequencyValidateInvoker(Integer frequencyValidateInvoker) {
        this.frequencyValidateInvoker = frequencyValidateInvoker;
        return this;
    }

    public AppSettings$Builder getAdTimeout(Integer getAdTimeout) {
        this.getAdTimeout = getAdTimeout;
        return this;
    }

    public AppSettings$Builder healthCheckTimeout(Integer healthCheckTimeout) {
        this.healthCheckTimeout = healthCheckTimeout;
        return this;
    }

    /**
     * Primitive int, like amountCachedAdsPerTransaction: a null Integer argument throws on
     * unboxing.
     */
    public AppSettings$Builder loginMaxReconnectFailuresCount(int loginMaxReconnectFailuresCount) {
        this.loginMaxReconnectFailuresCount = loginMaxReconnectFailuresCount;
        return this;
    }

    /**
     * Primitive int, so a null Integer argument throws on unboxing. The field stays null only if
     * this is never called.
     */
    public AppSettings$Builder loginReconnectTimeoutFailure(int loginReconnectTimeoutFailure) {
        this.loginReconnectTimeoutFailure = loginReconnectTimeoutFailure;
        return this;
    }

    /**
     * Primitive int as well. These three login reconnect setters cannot store null.
     */
    public AppSettings$Builder loginReconnectTimeoutSuccess(int loginReconnectTimeoutSuccess) {
        this.loginReconnectTimeoutSuccess = loginReconnectTimeoutSuccess;
        return this;
    }

    public AppSettings$Builder loginTimeout(Integer loginTimeout) {
        this.loginTimeout = loginTimeout;
        return this;
    }

    public AppSettings$Builder offlineTracking(Boolean offlineTracking) {
        this.offlineTracking = offlineTracking;
        return this;
    }

    public AppSettings$Builder preferMediaFileOrientation(Boolean preferMediaFileOrientation) {
        this.preferMediaFileOrientation = preferMediaFileOrientation;
        return this;
    }

    public AppSettings$Builder serverTimeDelta(Integer serverTimeDelta) {
        this.serverTimeDelta = serverTimeDelta;
        return this;
    }

    public AppSettings$Builder shareLinkFeature(Boolean shareLinkFeature) {
        this.shareLinkFeature = shareLinkFeature;
        return this;
    }

    public AppSettings$Builder showAdOnStart(Boolean showAdOnStart) {
        this.showAdOnStart = showAdOnStart;
        return this;
    }

    public AppSettings$Builder showAdOnVideoPlay(Boolean showAdOnVideoPlay) {
        this.showAdOnVideoPlay = showAdOnVideoPlay;
        return this;
    }

    public AppSettings$Builder targetStatisticsUrl(String targetStatisticsUrl) {
        this.targetStatisticsUrl = targetStatisticsUrl;
        return this;
    }

    public AppSettings$Builder tinyUrlHost(String tinyUrlHost) {
        this.tinyUrlHost = tinyUrlHost;
        return this;
    }

    public AppSettings$Builder tinyUrlTimeout(Integer tinyUrlTimeout) {
        this.tinyUrlTimeout = tinyUrlTimeout;
        return this;
    }

    public AppSettings$Builder validateTimeout(Integer validateTimeout) {
        this.validateTimeout = validateTimeout;
        return this;
    }

    public AppSettings$Builder vastCloseAfterShowMidroll(Boolean vastCloseAfterShowMidroll) {
        this.vastCloseAfterShowMidroll = vastCloseAfterShowMidroll;
        return this;
    }

    public AppSettings$Builder vastCloseAfterShowOnLoad(Boolean vastCloseAfterShowOnLoad) {
        this.vastCloseAfterShowOnLoad = vastCloseAfterShowOnLoad;
        return this;
    }
}
