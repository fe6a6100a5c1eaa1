/*
 * Declares a color resource provider type that adds nothing beyond UmColorResourceProvider.
 */
package com.rallato.pool.sdk.resource

import com.evtara.media.um.resource.UmColorResourceProvider

interface ColorResourceProvider : UmColorResourceProvider
