package com.evtara.media.um.resource

/**
 * Like ColorResource, a marker for the font keys a platform maps to its fonts.
 */
interface FontResource
