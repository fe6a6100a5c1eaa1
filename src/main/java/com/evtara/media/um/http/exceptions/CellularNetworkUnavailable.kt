package com.evtara.media.um.http.exceptions

/**
 * Raised when no cellular network can be reached for a request that must go through one.
 */
class CellularNetworkUnavailable : Throwable(
    message = "Cellular network unavailable"
)
