/*
 * Names the two reasons a refresh can be signalled: after an error, or initially.
 */
package com.evtara.media.um.repository

enum class RefreshReason {
    ERROR, INITIAL
}
