/*
 * Holds one promotion as read from JSON. Every field is optional and defaults to null, and unknown
 * keys are ignored, so partial or extended entries still deserialize.
 */
package com.rallato.pool.model.`object`

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Promotion(
        @JsonProperty(value = "title" , required = false)
        val title: String? = null,
        @JsonProperty(value = "link" , required = false)
        val link: String? = null,
        @JsonProperty(value = "image_web" , required = false)
        val imageWeb: String? = null,
        @JsonProperty(value = "image_mobile" , required = false)
        val imageMobile: String? = null
)
