/*
 * Combines client, ad-parameter and user objects into one request body, which Gson nests under
 * "app_info", "ads_info" and "user_info". Only the client part has a getter.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

public class GetAdRequestEntity extends AbstractRequest {

    @SerializedName("app_info")
    private final ClientInfo clientInfo;

    @SerializedName("ads_info")
    private final GetAdParams requestParams;

    @SerializedName("user_info")
    private final PublicUserInfo userInfo;

    public GetAdRequestEntity(ClientInfo clientInfo, GetAdParams requestParams, PublicUserInfo userInfo) {
        this.clientInfo = clientInfo;
        this.requestParams = requestParams;
        this.userInfo = userInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    @Override
    public String toString() {
        // Requires a non-null clientInfo; otherwise this throws a NullPointerException.
        return clientInfo.toString();
    }

}
