/*
 * Jackson fills the first four fields from an injury's JSON; the three ignored fields start as
 * null or 0 and are filled only through their setters.
 */
package com.rallato.pool.model.object.pool;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.sm360.commons.android.library.network.DateTimeDeserializer;

import org.joda.time.DateTime;

/**
 * An injury of a performer. Avatar, performer name and category are not sent: the screens copy
 * them in from the pool.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Injury {

    /**
     * The JSON key is performer_id; the field and its getter keep the name perfomerId.
     */
    @JsonProperty("performer_id")
    private int perfomerId;

    @JsonProperty("type")
    private String type;

    /**
     * Parsed with DateTimeDeserializer into a Joda DateTime.
     */
    @JsonProperty("date")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private DateTime dateTime;

    /**
     * Stays "" when the answer has no comment key.
     */
    @JsonProperty("comment")
    private String comment = "";

    /**
     * JsonIgnore keeps these three fields out of both parsing and serialization.
     */
    @JsonIgnore
    private String avatarUrl;

    @JsonIgnore
    private String performerName;

    @JsonIgnore
    private int categoryId;

    public int getPerfomerId() {
        return perfomerId;
    }

    public String getType() {
        return type;
    }

    /**
     * May be null.
     */
    public DateTime getDateTime() {
        return dateTime;
    }

    public String getComment() {
        return comment;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPerformerName() {
        return performerName;
    }

    public void setPerformerName(String performerName) {
        this.performerName = performerName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * categoryId stays 0 until this is called.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
