package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Combines invoker data with public user info.
 */
public class ShowAdEntity {

    /**
     * The annotations fix the JSON names. Renaming the Java fields leaves the payload unchanged;
     * renaming the annotation values does not.
     */
    @SerializedName("invoker_info")
    private Invoker invokerInfo;

    @SerializedName("public_user_info")
    private PublicUserInfo publicUserInfo;

    /**
     * Constructor.
     */
    public ShowAdEntity(Invoker invokerInfo, PublicUserInfo publicUserInfo) {
        this.invokerInfo = invokerInfo;
        this.publicUserInfo = publicUserInfo;
    }

    /**
     * Gets invoker info.
     *
     * @return invoker info.
     */
    public Invoker getInvokerInfo() {
        return invokerInfo;
    }

    /**
     * Gets public user info.
     *
     * @return public user info.
     */
    public PublicUserInfo getPublicUserInfo() {
        return publicUserInfo;
    }
}
