/*
 * Outgoing chat message with its content and the sender's pooler id, written as "content" and
 * "pooler_id".
 */
package com.rallato.pool.model.object.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NewMessage class data model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewMessage {

	@JsonProperty("content")
	private String content;

	@JsonProperty("pooler_id")
	private int poolerId;

	/**
	 * The argument order is pooler id first, then content.
	 */
	public NewMessage(int poolerId, String content) {
		this.content = content;
		this.poolerId = poolerId;
	}
}
