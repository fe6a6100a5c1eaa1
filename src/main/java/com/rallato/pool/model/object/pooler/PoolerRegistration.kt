/*
 * Registration payload for a pooler. Jackson serializes its private fields under snake_case JSON
 * names, and email is the only nullable field.
 */
package com.rallato.pool.model.`object`.pooler

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties
class PoolerRegistration(
        @field:JsonProperty("email_newsletter") private val emailNewsLetter: Boolean,
        @field:JsonProperty("age_group") private val ageGroup: String,
        @field:JsonProperty("phone") private val phone: String,
        @field:JsonProperty("first_name") private val firstName: String,
        @field:JsonProperty("last_name") private val lastName: String,
        @field:JsonProperty("account_id") private val accountId: String,
        @field:JsonProperty("email") private val email: String?
)
