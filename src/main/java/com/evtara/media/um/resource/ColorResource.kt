/*
 * Marker interface that lets color enums be passed to color providers.
 */
package com.evtara.media.um.resource

interface ColorResource
