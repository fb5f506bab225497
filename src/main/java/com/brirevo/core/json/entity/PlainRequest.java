/*
 * Pairs a numeric key, held as text, with a JSONObject payload so both can be sent as one object.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class PlainRequest {

    @SerializedName("key")
    private final String key;

    @SerializedName("data")
    private final JSONObject data;

    /**
     * Constructor
     * @param key
     * @param data
     */
    public PlainRequest(int key, JSONObject data) {
        // Concatenation with an empty string turns the int into its decimal text, e.g. 7 becomes
        // "7", so the key field holds a String.
        this.key = "" + key;
        this.data = data;
    }

    /**
     * Getter
     * @return
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * Getter
     * @return
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns string representation of object
     * @return
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The key is appended without quotes, so the text reads e.g. {"key":7, "data":{"a":1}}
        // even though the field is a String. A null data prints as null.
        sb.append("{\"key\":").append(key);
        sb.append(", \"data\":").append(data);
        sb.append('}');
        return sb.toString();
    }

}
