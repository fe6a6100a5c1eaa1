/*
 * Lists image resources as enum constants; the only one is APP_LOGO.
 */
package com.rallato.pool.sdk.resource

import com.dralanor.trikot.viewmodels.resource.ImageResource

enum class BellMediaImageResources : ImageResource {
    APP_LOGO,
}
