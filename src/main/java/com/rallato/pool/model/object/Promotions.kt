/*
 * Wraps the Promotion entries found under the JSON key "promotions" and ignores any other keys.
 */
package com.rallato.pool.model.`object`

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Promotions(
    @JsonProperty("promotions")
    val toList: List<Promotion>
)
