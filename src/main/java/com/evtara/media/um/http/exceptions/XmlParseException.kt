/*
 * Exception that carries only a message; it extends Throwable directly rather than Exception.
 */
package com.evtara.media.um.http.exceptions

class XmlParseException(
    message: String
) : Throwable(
    message = message
)
