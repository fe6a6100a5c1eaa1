package com.rallato.pool.model.object.pool;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A message of the pool's organisers, shown on Home until read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusMessage {

    @JsonProperty("id")
    private int statusId;

    @JsonProperty("message")
    private String statusMessage;

    public int getStatusId() {
        return statusId;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
