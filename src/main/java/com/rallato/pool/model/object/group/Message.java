package com.rallato.pool.model.object.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.rallato.pool.model.object.pooler.Pooler;
import com.sm360.commons.android.library.network.DateTimeDeserializer;

import org.joda.time.DateTime;

/**
 * A chat message of a group. A message without pooler comes from the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    @JsonProperty("id")
    private int id;

    @JsonProperty("content")
    private String content;

    @JsonProperty("creation_date")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private DateTime creationDate;

    @JsonProperty("pooler")
    private Pooler pooler;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public Pooler getPooler() {
        return pooler;
    }

    /**
     * @return whether the message was written by that pooler
     */
    public boolean isPooler(int poolerId) {
        return pooler != null && pooler.getId() == poolerId;
    }
}
