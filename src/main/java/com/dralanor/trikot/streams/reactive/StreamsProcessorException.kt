package com.dralanor.trikot.streams.reactive

/**
 * Thrown from an operator's block to end the stream with this error instead of crashing.
 */
class StreamsProcessorException(message: String?, cause: Throwable) : Exception(message, cause)
