/*
 * Holds one ad category, either filled by Gson from the keys "id" and "category" or built
 * directly. It also defines the SQL table for categories, with the id as integer primary key and
 * the text in a second column. PROJECTION_FULL names both columns in table order.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

/**
 * HOW TO:
 * 0. private Integer id; -> id of category
 * 5. private String category; -> category description
 */
public class AdCategories {

    public static final String TABLE_NAME = "t8";
    public static final String COL_ID = "t8c1";
    public static final String COL_CATEGORY = "t8c2";

    /**
     * The primary key keeps at most one row per category id.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
            COL_ID + " INTEGER PRIMARY KEY," +
            COL_CATEGORY + " TEXT" +
            ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String[] PROJECTION_FULL = {
            COL_ID, COL_CATEGORY
    };

    @SerializedName("id")
    private Integer id;
    @SerializedName("category")
    private String category;

    public AdCategories(Integer id, String category) {
        this.id = id;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public Integer getId() {
        return id;
    }
}
