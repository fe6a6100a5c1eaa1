/*
 * Jackson serializer that writes a Joda DateTime as one JSON string, its toString form, which
 * keeps the milliseconds and the zone offset of the value.
 */
package com.sm360.commons.android.library.network;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.DateTime;

public class DateTimeSerializer extends JsonSerializer<DateTime> {

    @Override
    public void serialize(DateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // ISO 8601, the form DateTimeDeserializer reads back.
        gen.writeString(value.toString());
    }
}
