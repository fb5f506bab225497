package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Request entity for validateInvoker request.
 */
public class ValidateInvokerRequestEntity extends AbstractRequest {
    /**
     * Client info is serialized under "app_info". The annotation, not the field name, sets the
     * JSON key.
     */
    @SerializedName("app_info")
    private ClientInfo clientInfo;
    @SerializedName("invoker_info")
    private Invoker invokerInfo;

    /**
     * Constructor.
     */
    public ValidateInvokerRequestEntity(ClientInfo clientInfo, Invoker invokerInfo) {
        this.clientInfo = clientInfo;
        this.invokerInfo = invokerInfo;
    }

    /**
     * Gets client info.
     *
     * @return client info.
     */
    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * Gets invoker info
     *
     * @return invoker info.
     */
    public Invoker getInvokerInfo() {
        return invokerInfo;
    }
}
