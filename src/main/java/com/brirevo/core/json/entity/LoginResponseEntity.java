/*
 * Holds a login reply as Gson reads it, with app settings from "app_settings" and client info from
 * "app_info", in addition to what AbstractResponse declares. Both fields are final and are set
 * only through the constructor.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

public class LoginResponseEntity extends AbstractResponse {

    @SerializedName("app_settings")
    private final AppSettings appSettings;

    @SerializedName("app_info")
    private final ClientInfo clientInfo;

    /**
     * Constructor
     * @param appSettings
     * @param clientInfo
     */
    public LoginResponseEntity(AppSettings appSettings, ClientInfo clientInfo) {
        this.appSettings = appSettings;
        this.clientInfo = clientInfo;
    }

    /**
     * Getter
     * @return
     */
    public AppSettings getAppSettings() {
        return appSettings;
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
        // Prints just the user id, e.g. "uid = 42", and throws a NullPointerException when
        // clientInfo is null.
        return "uid = " + clientInfo.getUserId();
    }

}
