/*
 * Describes one ad as received in JSON and defines the SQL table that stores it. Six of the eight
 * fields have columns, keyed by the text server id; categories and source are carried only in
 * JSON. Expiry, path and server id can be replaced after construction through setters, while the
 * other fields stay as built or parsed.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Date;

public class AdSpec {

    private static final String TAG = AdSpec.class.getName();

    public static final String TABLE_NAME = "t1";
    public static final String COL_SERVER_ID = "t1c1";
    public static final String COL_TYPE = "t1c2";
    public static final String COL_ENCODING = "t1c3";
    public static final String COL_EXPIRE_TIME = "t1c4";
    public static final String COL_AD_PRIORITY = "t1c5";
    public static final String COL_PATH = "t1c6";

    /**
     * The TEXT primary key allows at most one row per server id, so storing a spec whose id is
     * already present cannot add a second row.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
            COL_SERVER_ID + " TEXT PRIMARY KEY," +
            COL_TYPE + " TEXT, " +
            COL_ENCODING + " TEXT, " +
            COL_EXPIRE_TIME + " INTEGER, " +
            COL_AD_PRIORITY + " INTEGER, " +
            COL_PATH + " TEXT " +
            ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String[] PROJECTION_FULL = {
            COL_SERVER_ID, COL_TYPE, COL_ENCODING, COL_EXPIRE_TIME, COL_AD_PRIORITY, COL_PATH
    };

    @SerializedName("id")
    private String serverId;
    @SerializedName("categories")
    private String[] categories;
    @SerializedName("type")
    private String type;
    @SerializedName("encoding")
    private String encoding;
    @SerializedName("expire_time")
    private Date expireTime;
    @SerializedName("adp")
    private Integer adPriority;
    @SerializedName("path")
    private String path;

    /**
     * No constructor parameter or setter covers source, so it is non-null only when the JSON had a
     * "source" key.
     */
    @SerializedName("source")
    private String source;

    public AdSpec(String serverId, String[] categories, String type,
                  String encoding, Date expireTime,
                  Integer adPriority, String path) {
        this.serverId = serverId;
        this.categories = categories;
        this.type = type;
        this.encoding = encoding;
        this.expireTime = expireTime;
        this.adPriority = adPriority;
        this.path = path;
    }

    public Integer getAdPriority() {
        return adPriority;
    }

    /**
     * Returns the held array itself when one is present, so edits to it change this object. A null
     * array yields a new empty one, which lets callers loop without a null check.
     */
    public String[] getCategories() {
        return categories != null ? categories : new String[0];
    }

    public String getEncoding() {
        return encoding;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public String getPath() {
        return path;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public void setPath(String filePath) {
        this.path = filePath;
    }

    public void setServerId(String fid) {
        this.serverId = fid;
    }

    @Override
    public String toString() {
        // Prints only the server id and categories, e.g. "sid = a1, cats = [3, 7]", or "cats =
        // null" when categories is missing.
        return "sid = " + serverId + ", cats = " + Arrays.toString(categories);
    }
}
