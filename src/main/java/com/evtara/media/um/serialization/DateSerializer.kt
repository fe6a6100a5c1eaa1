/*
 * Converts between Date and ISO-8601 UTC text for kotlinx.serialization, using klock for parsing
 * and formatting. Decoding drops any fractional-second part before parsing with the complete UTC
 * format, and encoding formats the Date's epoch value with that same format, so output never
 * carries fractions.
 */
package com.evtara.media.um.serialization

import com.dralanor.trikot.foundation.date.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.ISO8601
import com.soywiz.klock.parse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Keeps the text before the last "." and appends "Z", so "2024-01-31T10:00:00.123Z" becomes
 * "2024-01-31T10:00:00Z"; text without a dot is returned unchanged.
 */
internal fun String.removeFractionalSeconds(): String {
    return if (this.lastIndexOf(".") != -1) {
        this.substringBeforeLast(".") + "Z"
    } else {
        this
    }
}

/**
 * ISO-8601 UTC text such as "2024-01-31T00:00:00Z" (fractional seconds dropped) to and from Date.
 */
object DateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DateSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Date =
        Date(ISO8601.DATETIME_UTC_COMPLETE.parse(decoder.decodeString().removeFractionalSeconds()).utc.unixMillisLong)

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeString(DateTime.fromUnix(value.epoch).format(ISO8601.DATETIME_UTC_COMPLETE))
    }
}
