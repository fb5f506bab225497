/*
 * Represents one statistics event both as a Gson-mapped object and as a row of the SQLite table
 * named by TABLE_NAME, reached through a content provider URI. storeFixedTimeStatistics turns an
 * instance into ContentValues through FixedTimeStatisticsMapper and inserts it.
 * loadFixedTimeStatistics reads every row back with PROJECTION_FULL and rebuilds the instances
 * through the same mapper. The column constants feed both CREATE_TABLE and PROJECTION_FULL, so
 * renaming one changes the schema that existing databases were created with.
 */
package com.brirevo.core.json.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brirevo.core.database.BrirevoContentProvider;
import com.brirevo.core.database.FixedTimeStatisticsMapper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FixedTimeStatistics {

    public static final String TABLE_NAME = "t5";
    /**
     * Each column name is the table name plus a suffix, so COL_EVENT_PARAM_1 evaluates to "t5c4".
     * The suffixes follow column position in CREATE_TABLE, not the order declared here.
     */
    public static final String COL_EVENT_PARAM_1 = TABLE_NAME + "c4";
    public static final String COL_EVENT_PARAM_2 = TABLE_NAME + "c5";
    public static final String COL_ID = TABLE_NAME + "c1";
    public static final String COL_TIMESTAMP = TABLE_NAME + "c2";
    public static final String COL_TYPE = TABLE_NAME + "c3";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so a row inserted without an id
     * value is given one. The timestamp is stored in an INTEGER column.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_ID + " INTEGER PRIMARY KEY,"
            + COL_TIMESTAMP + " INTEGER, "
            + COL_TYPE + " TEXT, "
            + COL_EVENT_PARAM_1 + " TEXT, "
            + COL_EVENT_PARAM_2
            + " TEXT);";

    public static final String P1_FAILURE = "p1_failure";

    public static final String P1_SUCCESS = "p1_success";

    /**
     * Lists the columns in CREATE_TABLE order and serves as the query projection in
     * loadFixedTimeStatistics.
     */
    public static final String[] PROJECTION_FULL = {COL_ID, COL_TIMESTAMP, COL_TYPE, COL_EVENT_PARAM_1, COL_EVENT_PARAM_2};

    public static final String TYPE_AGGREGATED_STATISTICS = "type_aggregated_statistics";

    public static final String TYPE_CHANNEL_ID = "type_channel_id";

    public static final String TYPE_CHEAT_FREQUENCY_TRIGGERED = "type_cheat_frequency_triggered";

    public static final String TYPE_GET_AD = "type_get_ad";

    public static final String TYPE_LOGIN = "type_login";

    public static final String TYPE_VALIDATE_INVOKER = "type_validate_invoker";

    @SerializedName("id")
    private Integer id;

    @SerializedName("timestamp")
    private Date timestamp;

    @SerializedName("type")
    private String type;

    @SerializedName("event_param_1")
    private String eventParam1;

    @SerializedName("event_param_2")
    private String eventParam2;

    public FixedTimeStatistics(Integer id, Date timestamp, String type, String eventParam1, String eventParam2) {
        this.id = id;
        this.timestamp = timestamp;
        this.type = type;
        this.eventParam1 = eventParam1;
        this.eventParam2 = eventParam2;
    }

    public static List<FixedTimeStatistics> loadFixedTimeStatistics(Context context)
    {
        List<FixedTimeStatistics> res = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        // No selection, arguments or sort order are passed, so every stored row comes back in
        // whatever order the provider yields.
        Cursor cursor = contentResolver.query(BrirevoContentProvider.fixedTimeStatisticsUri, PROJECTION_FULL, null, null, null);

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            FixedTimeStatistics fixedTimeStatistics = FixedTimeStatisticsMapper.fromCursor(cursor);
            res.add(fixedTimeStatistics);
        }

        cursor.close();
        return res;
    }

    public static void storeFixedTimeStatistics(Context context, FixedTimeStatistics fixedTimeStatistics)
    {
        ContentValues values = FixedTimeStatisticsMapper.toContentValues(fixedTimeStatistics);
        ContentResolver contentResolver = context.getContentResolver();
        // The URI returned by insert is discarded, so the caller does not learn the id given to
        // the new row.
        contentResolver.insert(BrirevoContentProvider.fixedTimeStatisticsUri, values);
    }

    public String getEventParam1() {
        return eventParam1;
    }

    public String getEventParam2() {
        return eventParam2;
    }

    public Integer getId() {
        return id;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints only the two event parameters separated by a space; a null parameter shows as
        // "null", e.g. "abc null".
        return eventParam1 + " " + eventParam2;
    }
}
