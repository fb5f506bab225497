package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Generic wrapper class for responses. Specifies:
 * - key id
 * - data
 */
public class SecureResponse {
    @SerializedName("key")
    private final String key;
    @SerializedName("data")
    private final String data;

    public SecureResponse(int keyId, final String data) {
        // The key id is stored as a decimal string, for example 12 becomes "12", the same form as
        // SecureRequest uses.
        key = "" + keyId;

        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    /**
     * Generates a string representation of SecureResponse.
     *
     * @return string representation.
     */
    @Override
    public String toString() {
        String res = "{\"key\":" + key + ", \"data\":" + data + "}";
        return res;
    }
}
