package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the aggregated statistics upload, read from the "result_code" and "result_message"
 * keys.
 */
public class AggregatedStatisticsResponseEntity extends AbstractResponse {

    @SerializedName("result_code")
    private Integer resultCode;

    @SerializedName("result_message")
    private String resultMessage;

    public Integer getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
