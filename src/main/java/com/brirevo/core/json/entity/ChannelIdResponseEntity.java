/*
 * Response read from the JSON keys "exists" and "channel". Both are boxed, so either stays null
 * when its key is missing, and getExist returns the exists value.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

public class ChannelIdResponseEntity extends AbstractResponse {

    @SerializedName("exists")
    private Boolean exists;
    @SerializedName("channel")
    private Integer channel;

    public ChannelIdResponseEntity(Boolean exists, Integer channel) {
        this.exists = exists;
        this.channel = channel;
    }

    public Integer getChannel() {
        return channel;
    }

    public Boolean getExist() {
        return exists;
    }
}
