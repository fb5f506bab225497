/*
 * Describes an invoker, identified by invokerId and invokerResource, in two forms: fields filled
 * by Gson from the keys in @SerializedName, and a row of the SQLite table named by TABLE_NAME
 * whose columns are the COL_ constants. lastValidationTime and showAdAttemptsCount carry no
 * @SerializedName, and categories has no column in CREATE_TABLE. Several getters replace a null
 * field with a default, so an instance built from only an id and a resource still answers those
 * queries. The copy constructor gives an independent copy of the mutable array and Date.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Date;

public class Invoker {

    public static final String TABLE_NAME = "t6";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Names are the table name plus a suffix, e.g. COL_AUTO_PLAY is "t6c10". The suffixes match
     * positions in CREATE_TABLE rather than the order declared here.
     */
    public static final String COL_AFFILIATE_AGREEMENT = TABLE_NAME + "c7";
    public static final String COL_AUTO_PLAY = TABLE_NAME + "c10";
    public static final String COL_INVOKER_ID = TABLE_NAME + "c1";
    public static final String COL_INVOKER_IS_VERIFIED = TABLE_NAME + "c4";
    public static final String COL_INVOKER_RESOURCE = TABLE_NAME + "c2";
    public static final String COL_INVOKER_STATUS = TABLE_NAME + "c5";
    public static final String COL_INVOKER_TYPE = TABLE_NAME + "c3";
    public static final String COL_LAST_VALIDATION_TIME = TABLE_NAME + "c8";
    public static final String COL_REALTIME_STATISTICS_URL = TABLE_NAME + "c6";
    public static final String COL_SHOW_AD_ATTEMPTS_COUNT = TABLE_NAME + "c9";

    /**
     * invokerId is a TEXT primary key, so a second insert with the same id conflicts instead of
     * adding a row. The Boolean and Date fields map to INTEGER columns.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_INVOKER_ID + " TEXT PRIMARY KEY, "
            + COL_INVOKER_RESOURCE + " TEXT, "
            + COL_INVOKER_TYPE + " TEXT, "
            + COL_INVOKER_IS_VERIFIED + " INTEGER, "
            + COL_INVOKER_STATUS + " INTEGER, "
            + COL_REALTIME_STATISTICS_URL + " TEXT, "
            + COL_AFFILIATE_AGREEMENT + " INTEGER, "
            + COL_LAST_VALIDATION_TIME + " INTEGER, "
            + COL_SHOW_AD_ATTEMPTS_COUNT + " INTEGER, "
            + COL_AUTO_PLAY + " INTEGER "
            + ");";

    /**
     * Lists all ten columns in the same order as CREATE_TABLE.
     */
    public static final String[] PROJECTION_FULL = {
            COL_INVOKER_ID,
            COL_INVOKER_RESOURCE,
            COL_INVOKER_TYPE,
            COL_INVOKER_IS_VERIFIED,
            COL_INVOKER_STATUS,
            COL_REALTIME_STATISTICS_URL,
            COL_AFFILIATE_AGREEMENT,
            COL_LAST_VALIDATION_TIME,
            COL_SHOW_AD_ATTEMPTS_COUNT,
            COL_AUTO_PLAY};

    public static final String INVOKER_TYPE_ANDROID_APP = "android_app";

    public static final String INVOKER_TYPE_WEBPAGE = "web_page";

    public static final int INVOKER_STATUS_VALID = 0;

    public static final int INVOKER_STATUS_INVALID_PUI = 101;

    public static final int INVOKER_STATUS_INVALID_REI = 102;

    public static final int INVOKER_STATUS_UNKNOWN_PUI = 103;

    public static final int INVOKER_STATUS_UNKNOWN_REI = 104;

    @SerializedName("pui")
    private String invokerId;

    @SerializedName("rei")
    private String invokerResource;

    @SerializedName("categories")
    private String[] categories;

    @SerializedName("type")
    private String invokerType;

    @SerializedName("verified")
    private Boolean isVerified;

    /**
     * Read from the "result" key and returned with no default, so getInvokerStatus can yield null.
     */
    @SerializedName("result")
    private Integer invokerStatus;

    @SerializedName("realtime_statistics_url")
    private String realtimeStatisticsUrl;

    @SerializedName("afa")
    private Integer affiliateAgreement;

    @SerializedName("aup")
    private Integer autoPlay;

    private Date lastValidationTime;

    private Integer showAdAttemptsCount;

    /**
     * The source must be non-null. The categories array and lastValidationTime are copied into new
     * objects, so later changes to the source's array or Date do not reach the copy; the immutable
     * boxed and String values are shared.
     */
    public Invoker(Invoker invoker) {

        this.invokerId = invoker.invokerId;
        this.invokerResource = invoker.invokerResource;
        this.invokerType = invoker.invokerType;
        this.realtimeStatisticsUrl = invoker.realtimeStatisticsUrl;

        if (invoker.categories != null) {
            this.categories = Arrays.copyOf(invoker.categories, invoker.categories.length);
        }
        if (invoker.isVerified != null) {
            this.isVerified = invoker.isVerified;
        }
        if (invoker.invokerStatus != null) {
            this.invokerStatus = invoker.invokerStatus;
        }
        if (invoker.affiliateAgreement != null) {
            this.affiliateAgreement = invoker.affiliateAgreement;
        }
        if (invoker.autoPlay != null) {
            this.autoPlay = invoker.autoPlay;
        }
        if (invoker.lastValidationTime != null) {
            this.lastValidationTime = new Date(invoker.lastValidationTime.getTime());
        }
        if (invoker.showAdAttemptsCount != null) {
            this.showAdAttemptsCount = invoker.showAdAttemptsCount;
        }

    }

    /**
     * Leaves every other field null. For example, getAutoPlay() then returns true, isVerified()
     * returns false, getShowAdAttemptsCount() returns 0 and getLastValidationTime() returns the
     * epoch.
     */
    public Invoker(String invokerId, String invokerResource) {

        this.invokerId = invokerId;
        this.invokerResource = invokerResource;

    }

    /**
     * Stores the array and Date references as given, unlike the copy constructor.
     */
    public Invoker(String invokerId,
                   String invokerResource,
                   String[] categories,
                   String invokerType,
                   Boolean isVerified,
                   Integer invokerStatus,
                   String realtimeStatisticsUrl,
                   Integer affiliateAgreement,
                   Integer autoPlay,
                   Date lastValidationTime,
                   Integer showAdAttemptsCount) {

        this.invokerId = invokerId;
        this.invokerResource = invokerResource;
        this.categories = categories;
        this.invokerType = invokerType;
        this.isVerified = isVerified;
        this.invokerStatus = invokerStatus;
        this.realtimeStatisticsUrl = realtimeStatisticsUrl;
        this.affiliateAgreement = affiliateAgreement;
        this.autoPlay = autoPlay;
        this.lastValidationTime = lastValidationTime;
        this.showAdAttemptsCount = showAdAttemptsCount;

    }

    public Boolean getAffiliateAgreement() {
        // A missing value counts as agreement: null gives true, 1 gives true, and any other code
        // such as 0 or 2 gives false.
        return (affiliateAgreement == null) ? true : (affiliateAgreement == 1);
    }

    public Boolean getAutoPlay() {
        // Follows the same rule as getAffiliateAgreement: null or 1 give true, and any other code
        // gives false.
        return (autoPlay == null) ? true : (autoPlay == 1);
    }

    public String[] getCategories() {
        // Returns the internal array when present, so changes by the caller reach this object.
        // When the field is null, each call returns a new empty array.
        return (categories != null) ? categories : new String[0];
    }

    public String getInvokerId() {
        return invokerId;
    }

    public String getInvokerResource() {
        return invokerResource;
    }

    public Integer getInvokerStatus() {
        return invokerStatus;
    }

    public String getInvokerType() {
        return invokerType;
    }

    public Date getLastValidationTime() {
        // A missing time becomes new Date(0), the epoch, so an elapsed-time check against now sees
        // a never-validated invoker as validated long ago.
        return (lastValidationTime != null) ? lastValidationTime : new Date(0);
    }

    public String getRealtimeStatisticsUrl() {
        return realtimeStatisticsUrl;
    }

    public Integer getShowAdAttemptsCount() {
        return (showAdAttemptsCount != null) ? showAdAttemptsCount : 0;
    }

    public Boolean isVerified() {
        return (isVerified != null) ? isVerified : false;
    }

    public void setInvokerId(String invokerId) {
        this.invokerId = invokerId;
    }

    public void setInvokerResource(String invokerResource) {
        this.invokerResource = invokerResource;
    }

    public void setInvokerStatus(Integer invokerStatus) {
        this.invokerStatus = invokerStatus;
    }

    public void setLastValidationTime(Date lastValidationTime) {
        this.lastValidationTime = lastValidationTime;
    }

    public void setShowAdAttemptsCount(Integer showAdAttemptsCount) {
        this.showAdAttemptsCount = showAdAttemptsCount;
    }

    @Override
    public String toString() {
        // Produces e.g. "abc, st = 101", or "abc, st = null" before any status is set.
        return invokerId + ", st = " + invokerStatus;
    }

}
