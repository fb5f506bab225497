/*
 * Wraps the client info as the body of a login request; Gson writes it under "app_info", and the
 * class extends AbstractRequest.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

public class LoginRequestEntity extends AbstractRequest {

    @SerializedName("app_info")
    private final ClientInfo clientInfo;

    /**
     * Constructor
     * @param clientInfo
     */
    public LoginRequestEntity(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * Getter
     * @return
     */
    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * Returns string representation of this object
     * @return
     */
    @Override
    public String toString() {
        // Requires a non-null clientInfo; otherwise this throws a NullPointerException.
        return clientInfo.toString();
    }

}
