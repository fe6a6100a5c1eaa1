/*
 * Declares an enum implementing ColorResource that has no constants, hence no values.
 */
package com.rallato.pool.sdk.resource

import com.evtara.media.um.resource.ColorResource

enum class BellMediaColorResource : ColorResource
