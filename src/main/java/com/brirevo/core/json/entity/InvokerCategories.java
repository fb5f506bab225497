/*
 * Pairs an invoker id with one category id, both as a Gson object and as a row of the two-column
 * table named by TABLE_NAME.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

public class InvokerCategories {

    public static final String TABLE_NAME = "t10";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String COL_CATEGORY_ID = TABLE_NAME + "c2";

    public static final String COL_INVOKER_ID = TABLE_NAME + "c1";

    /**
     * The table has no primary key or uniqueness constraint, so one invoker can have many rows and
     * the same pair can be stored twice.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_INVOKER_ID + " TEXT,"
            + COL_CATEGORY_ID
            + " INTEGER);";

    public static final String[] PROJECTION_FULL = {COL_INVOKER_ID, COL_CATEGORY_ID};

    /**
     * Serialized under "invoker_id_resource", while the matching column is COL_INVOKER_ID.
     */
    @SerializedName("invoker_id_resource")
    private String invokerId;

    @SerializedName("category_id")
    private Integer categoryId;

    public InvokerCategories(String invokerId, Integer categoryId) {
        this.invokerId = invokerId;
        this.categoryId = categoryId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getInvokerId() {
        return invokerId;
    }

}
