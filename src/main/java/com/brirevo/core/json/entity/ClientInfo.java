/*
 * Describes the client app, device and user under short JSON keys, and is nested in the statistics
 * and channel request bodies. It also defines a SQL table for a stored copy. The constructor sets
 * all eighteen fields, but the table holds only twelve, and five ids can be changed later through
 * setters. toString reduces the object to its brand id, which AggregatedStatisticsRequestEntity
 * prints.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ClientInfo {

    public static final String TABLE_NAME = "t3";
    public static final String COL_APP_TYPE = "t3c1";
    public static final String COL_BRAND_ID = "t3c2";
    public static final String COL_CHANNEL_ID = "t3c3";
    public static final String COL_CLIENT_ID = "t3c4";
    public static final String COL_USER_ID = "t3c5";
    public static final String COL_LANGUAGE = "t3c6";
    public static final String COL_PLATFORM = "t3c7";
    public static final String COL_PLATFORM_TYPE = "t3c8";
    public static final String COL_PLATFORM_VERSION = "t3c9";
    public static final String COL_PLATFORM_LOCALE = "t3c10";
    public static final String COL_APP_VERSION = "t3c11";
    public static final String COL_TIMEZONE = "t3c12";

    /**
     * There is one column per stored field. publisherId, resourceId, time, ipV4, currentTimestamp
     * and marketId have no column, so a row cannot hold them. Brand, channel and user ids are
     * INTEGER columns, and the Float timezone goes into a REAL column.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
            COL_APP_TYPE + " TEXT," +
            COL_BRAND_ID + " INTEGER," +
            COL_CHANNEL_ID + " INTEGER, " +
            COL_CLIENT_ID + " TEXT, " +
            COL_USER_ID + " INTEGER, " +
            COL_LANGUAGE + " TEXT," +
            COL_PLATFORM + " TEXT," +
            COL_PLATFORM_TYPE + " TEXT," +
            COL_PLATFORM_VERSION + " TEXT," +
            COL_PLATFORM_LOCALE + " TEXT," +
            COL_APP_VERSION + " TEXT," +
            COL_TIMEZONE + " REAL" +
            ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Lists the columns in the same order as CREATE_TABLE, so a query with this projection returns
     * them in declaration order.
     */
    public static final String[] PROJECTION_FULL = {
            COL_APP_TYPE, COL_BRAND_ID, COL_CHANNEL_ID, COL_CLIENT_ID, COL_USER_ID, COL_LANGUAGE,
            COL_PLATFORM, COL_PLATFORM_TYPE, COL_PLATFORM_VERSION, COL_PLATFORM_LOCALE, COL_APP_VERSION,
            COL_TIMEZONE
    };

    @SerializedName("apt")
    private String applicationType;
    @SerializedName("bri")
    private Integer brandId;
    @SerializedName("chi")
    private Integer channelId;
    @SerializedName("pui")
    private String publisherId;
    @SerializedName("rei")
    private String resourceId;
    @SerializedName("api")
    private String clientId;
    @SerializedName("usi")
    private Integer userId;
    @SerializedName("apl")
    private String language;
    @SerializedName("pli")
    private String platform;
    @SerializedName("plt")
    private String platformType;
    @SerializedName("plv")
    private String platformVersion;
    @SerializedName("pll")
    private String platformLocale;
    @SerializedName("apv")
    private String appVersion;
    /**
     * Both time values travel only in JSON, as a Date under "tis" and as an Integer under
     * "current_timestamp"; neither has a table column.
     */
    @SerializedName("tis")
    private Date time;
    @SerializedName("ust")
    private Float timezone;
    @SerializedName("ip")
    private String ipV4;
    @SerializedName("current_timestamp")
    private Integer currentTimestamp;
    @SerializedName("mai")
    private String marketId;

    /**
     * Takes all eighteen fields by position. Many neighbouring parameters are Strings, so swapping
     * two of them, e.g. platformType and platformVersion, still compiles and silently writes the
     * values under each other's JSON keys.
     */
    public ClientInfo(String applicationType, Integer brandId, Integer channelId,
                      String publisherId, String resourceId, String clientId, Integer userId, String language,
                      String platform, String platformType, String platformVersion, String platformLocale,
                      String appVersion, Date time, Float timezone, String ipV4, Integer currentTimestamp, String marketId) {
        this.applicationType = applicationType;
        this.brandId = brandId;
        this.channelId = channelId;
        this.publisherId = publisherId;
        this.resourceId = resourceId;
        this.clientId = clientId;
        this.userId = userId;
        this.language = language;
        this.platform = platform;
        this.platformType = platformType;
        this.platformVersion = platformVersion;
        this.platformLocale = platformLocale;
        this.appVersion = appVersion;
        this.time = time;
        this.timezone = timezone;
        this.ipV4 = ipV4;
        this.currentTimestamp = currentTimestamp;
        this.marketId = marketId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getClientId() {
        return clientId;
    }

    public Integer getCurrentTimestamp() {
        return currentTimestamp;
    }

    public String getIpV4() {
        return ipV4;
    }

    public String getLanguage() {
        return language;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformLocale() {
        return platformLocale;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public Date getTime() {
        return time;
    }

    public Float getTimezone() {
        return timezone;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * Only channelId, clientId, publisherId, resourceId and userId have setters. These five can be
     * filled in or replaced after construction, while every other field stays as the constructor
     * set it.
     */
    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Returns the brand id alone as text, e.g. "12", or "null" when the brand id is unset.
        return brandId + "";
    }
}
