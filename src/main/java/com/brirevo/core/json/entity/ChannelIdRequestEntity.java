/*
 * Request body carrying only client information, written under the JSON key "app_info" rather than
 * "client_info".
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

public class ChannelIdRequestEntity extends AbstractRequest {

    @SerializedName("app_info")
    private final ClientInfo clientInfo;

    public ChannelIdRequestEntity(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }
}
