/*
 * Keeps per-event counters in a content provider table and also maps them to JSON.
 * incrementCountableStatistics looks up a row by event type and optional parameters, then reads
 * the first match or starts a fresh entry at zero. It adds one and hands the entry to
 * storeCountableStatistics, which updates the row by id or inserts it. loadCountableStatistics
 * returns every stored counter as a list.
 */
package com.brirevo.core.json.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brirevo.core.database.CountableStatisticsMapper;
import com.brirevo.core.database.BrirevoContentProvider;
import com.brirevo.core.network.CryptoHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountableStatistics {

    /**
     * Event type value for the type column, to be passed as eventType to
     * incrementCountableStatistics.
     */
    public static final String AD_SHOW_ATTEMPTS = "ad_show_attempts";

    public static final String TABLE_NAME = "t4";
    public static final String COL_ID = "t4c1";
    public static final String COL_COUNT = "t4c2";
    public static final String COL_TYPE = "t4c3";
    public static final String COL_EVENT_PARAM_1 = "t4c4";
    public static final String COL_EVENT_PARAM_2 = "t4c5";

    /**
     * COL_ID is the INTEGER PRIMARY KEY that storeCountableStatistics updates by. Type and both
     * params are TEXT, and nothing makes the combination of type and params unique.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
            COL_ID + " INTEGER PRIMARY KEY," +
            COL_COUNT + " INTEGER, " +
            COL_TYPE + " TEXT, " +
            COL_EVENT_PARAM_1 + " TEXT, " +
            COL_EVENT_PARAM_2 + " TEXT" +
            ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String[] PROJECTION_FULL = {
            COL_ID, COL_COUNT, COL_TYPE, COL_EVENT_PARAM_1, COL_EVENT_PARAM_2
    };

    @SerializedName("id")
    private Integer id;
    @SerializedName("count")
    private Integer count;
    @SerializedName("type")
    private String type;
    @SerializedName("event_param_1")
    private String eventParam1;
    @SerializedName("event_param_2")
    private String eventParam2;

    public CountableStatistics(Integer id, Integer count, String eventType,
                               String eventParam1, String eventParam2) {
        this.id = id;
        this.count = count;
        this.type = eventType;
        this.eventParam1 = eventParam1;
        this.eventParam2 = eventParam2;
    }

    public static void incrementCountableStatistics(Context context, String eventType,
                                                    String eventParam1, String eventParam2) {
        // The columns hold encrypted text, so the arguments are encrypted the same way.
        CryptoHelper cryptoHelper = new CryptoHelper(CryptoHelper.DEFAULT_KEY);
        // Arguments are added in the same order as their placeholders appear in the query, and
        // skipped for the same null params, so the two stay aligned. For example, a null
        // eventParam1 and an eventParam2 of "b" give "type = ? AND param2 = ?" with two arguments.
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(cryptoHelper.encrypt(eventType));
        if (eventParam1 != null)
            selectionArgs.add(cryptoHelper.encrypt(eventParam1));
        if (eventParam2 != null)
            selectionArgs.add(cryptoHelper.encrypt(eventParam2));

        // A null param drops its condition instead of matching null, so the query can match rows
        // holding any value in that column.
        Cursor cursor = context.getContentResolver().query(BrirevoContentProvider.countableStatisticsUri,
                PROJECTION_FULL,
                COL_TYPE + " = ?" +
                        (eventParam1 != null ? " AND " + COL_EVENT_PARAM_1 + " = ?" : "") +
                        (eventParam2 != null ? " AND " + COL_EVENT_PARAM_2 + " = ?" : ""),
                selectionArgs.toArray(new String[0]),
                null
        );

        CountableStatistics statistics;
        cursor.moveToFirst();
        // Only the first matching row is counted. When none match, a new entry starts at count 0
        // with no id, so its first stored count is 1.
        if (!cursor.isAfterLast()) {
            statistics = CountableStatisticsMapper.fromCursor(cursor);
            cursor.moveToNext();
        } else {
            statistics = new CountableStatistics(null, 0,
                    eventType, eventParam1, eventParam2);
        }
        cursor.close();
        // The cursor is closed before storing. A row read with count 4, for example, is written
        // back as 5.
        statistics.count++;
        storeCountableStatistics(context, statistics);
    }

    public static List<CountableStatistics> loadCountableStatistics(Context context) {
        List<CountableStatistics> statisticsList = new ArrayList<>();
        // There is no selection, so every row is read; an empty table yields an empty list.
        Cursor cursor = context.getContentResolver().query(BrirevoContentProvider.countableStatisticsUri,
                PROJECTION_FULL,
                null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            statisticsList.add(CountableStatisticsMapper.fromCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        return statisticsList;
    }

    /**
     * Updates the row with the id of the given statistics, or inserts it when no row was updated.
     */
    private static void storeCountableStatistics(Context context, CountableStatistics statistics) {
        ContentValues values = CountableStatisticsMapper.toContentValues(statistics);

        // A new entry has a null id, so the argument becomes the text "null". The insert then runs
        // only if the provider reports that no row was updated.
        int rowsAffected = context.getContentResolver().update(BrirevoContentProvider.countableStatisticsUri, values,
                COL_ID + " = ?", new String[]{statistics.getId() + ""});

        if (rowsAffected <= 0) {
            context.getContentResolver().insert(BrirevoContentProvider.countableStatisticsUri, values);
        }
    }

    public Integer getCount() {
        return count;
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

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return eventParam1 + " " + eventParam2;
    }

}
