package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Response entity to hold validateInvoker request response.
 */
public class ValidateInvokerResponseEntity extends AbstractResponse {

    /**
     * Uses the same JSON keys as ValidateInvokerRequestEntity, "app_info" and "invoker_info", so
     * both directions share one shape.
     */
    @SerializedName("app_info")
    private ClientInfo clientInfo;

    @SerializedName("invoker_info")
    private Invoker invokerInfo;

    /**
     * Constructor.
     */
    public ValidateInvokerResponseEntity(ClientInfo clientInfo, Invoker invokerInfo) {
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
     * Gets invoker info.
     *
     * @return invoker info.
     */
    public Invoker getInvokerInfo() {
        return invokerInfo;
    }
}
