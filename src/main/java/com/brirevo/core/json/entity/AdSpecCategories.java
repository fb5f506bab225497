/*
 * Links one ad spec, by its text server id, to one category id, as read from the JSON keys
 * "spec_id" and "category_id", and defines a two-column table for these pairs. The table has no
 * primary key or unique constraint. The same pair can therefore be stored more than once, and one
 * spec can map to many categories.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

/**
 * HOW TO:
 * 0. private String specId; -> id of AdSpec
 * 5. private Integer categoryId; -> id of category
 */
public class AdSpecCategories {

    public static final String TABLE_NAME = "t9";
    public static final String COL_SPEC_ID = "t9c1";
    public static final String COL_CATEGORY_ID = "t9c2";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
            COL_SPEC_ID + " TEXT," +
            COL_CATEGORY_ID + " INTEGER" +
            ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String[] PROJECTION_FULL = {
            COL_SPEC_ID, COL_CATEGORY_ID
    };

    @SerializedName("spec_id")
    private String specId;
    @SerializedName("category_id")
    private Integer categoryId;

    public AdSpecCategories(String specId, Integer categoryId) {
        this.specId = specId;
        this.categoryId = categoryId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getSpecId() {
        return specId;
    }
}
