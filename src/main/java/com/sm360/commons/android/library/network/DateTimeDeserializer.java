/*
 * Jackson deserializer that reads a JSON value as a string and turns it into a Joda DateTime.
 */
package com.sm360.commons.android.library.network;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class DateTimeDeserializer extends JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        String string = jp.readValueAs(String.class);
        // Null, empty or whitespace-only text becomes null instead of a parse error; any other
        // text goes to DateTime.parse, which throws if it cannot parse it.
        return StringUtils.isNotBlank(string) ? DateTime.parse(string) : null;
    }
}
