/*
 * Request body that bundles client information with arrays of fixed-time and countable statistics
 * events. All three are final and set once by the constructor, and the getters hand back the same
 * arrays.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

public class AggregatedStatisticsRequestEntity extends AbstractRequest {

    @SerializedName("client_info")
    public final ClientInfo clientInfo;
    @SerializedName("fixed_time_events")
    private final FixedTimeStatistics[] fixedTimeEvents;
    @SerializedName("countable_events")
    private final CountableStatistics[] countableEvents;

    public AggregatedStatisticsRequestEntity(ClientInfo clientInfo, FixedTimeStatistics[] fixedTimeEvents,
                                             CountableStatistics[] countableEvents) {
        this.clientInfo = clientInfo;
        this.fixedTimeEvents = fixedTimeEvents;
        this.countableEvents = countableEvents;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public CountableStatistics[] getCountableEvents() {
        return countableEvents;
    }

    public FixedTimeStatistics[] getFixedTimeEvents() {
        return fixedTimeEvents;
    }

    @Override
    public String toString() {
        // Relies on ClientInfo.toString, which yields the brand id, so brand 7 prints
        // "AggregatedStatistics: 7"; a null clientInfo throws NullPointerException here.
        return "AggregatedStatistics: " + clientInfo.toString();
    }
}
