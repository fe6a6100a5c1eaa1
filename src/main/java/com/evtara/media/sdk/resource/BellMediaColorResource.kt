/*
 * Enum with no constants that implements ColorResource, so it supplies no color values.
 */
package com.evtara.media.sdk.resource

import com.evtara.media.um.resource.ColorResource

enum class BellMediaColorResource: ColorResource {

}
