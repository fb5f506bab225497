/*
 * Carries the ads array and client info returned for an ad request, filled from the "ads" and
 * "app_info" keys.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class GetAdResponseEntity extends AbstractResponse {

    @SerializedName("ads")
    private final AdSpec[] ads;

    @SerializedName("app_info")
    private final ClientInfo clientInfo;

    public GetAdResponseEntity(AdSpec[] ads, ClientInfo clientInfo)
    {
        this.ads = ads;
        this.clientInfo = clientInfo;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this
     * response.
     */
    public AdSpec[] getAds() {
        return ads;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    @Override
    public String toString() {
        // Arrays.toString yields "null" when the response had no ads array.
        return Arrays.toString(ads);
    }

}
