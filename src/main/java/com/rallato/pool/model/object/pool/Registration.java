/*
 * Holds a registration window read from server JSON. Jackson maps start_date and end_date onto
 * Joda DateTime fields through the shared serializer and deserializer, and skips unknown keys.
 * There are no setters, so only deserialization fills the dates.
 */
package com.rallato.pool.model.object.pool;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.sm360.commons.android.library.network.DateTimeDeserializer;
import com.sm360.commons.android.library.network.DateTimeSerializer;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Registration {

    @JsonProperty(value = "start_date")
    @JsonSerialize(using = DateTimeSerializer.class)
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private org.joda.time.DateTime startDate;

    @JsonProperty(value = "end_date")
    @JsonSerialize(using = DateTimeSerializer.class)
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private org.joda.time.DateTime endDate;

    /**
     * Null when the JSON lacked start_date, since nothing else assigns it.
     */
    public org.joda.time.DateTime getStartDate() {
        return startDate;
    }

    public org.joda.time.DateTime getEndDate() {
        return endDate;
    }

}
