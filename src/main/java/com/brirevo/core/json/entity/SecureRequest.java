package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Generic wrapper class for requests. Specifies:
 * - key id
 * - advertising id (null when only the default placeholder id is known)
 * - data
 */
public class SecureRequest {
    @SerializedName("key")
    private final String key;
    @SerializedName("adi")
    private final String adId;
    @SerializedName("data")
    private final String data;

    public SecureRequest(int keyId, final String adId, final String data) {
        // The key id is sent as a string, for example 7 becomes "7".
        key = "" + keyId;

        // The placeholder id "[DEFAULT_AD_ID]" is stored as null, the same as a missing id. Gson
        // leaves null fields out by default, so "adi" is then omitted.
        if (adId != null && !(adId.equals("[DEFAULT_AD_ID]"))) {
            this.adId = adId;
        } else {
            this.adId = null;
        }
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    /**
     * Generates a string representation of SecureRequest.
     *
     * @return string representation.
     */
    @Override
    public String toString() {
        // Values are inserted as they are, without quoting; a null adId appears as null.
        return "{\"key\":" + key + ", \"adi\":" + adId + ", \"data\":" + data + "}";
    }
}
