/*
 * Binds notification preferences to JSON through Jackson: an id and four on/off flags, one per
 * notification kind, with unknown properties ignored. The nested enum ties each notification kind
 * to the JSON key of its flag, so the key can be turned back into a kind.
 */
package com.rallato.pool.model.object;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationPush {
	@JsonIgnoreProperties(ignoreUnknown = true)
	public enum RegisterNotificationType {
		/**
		 * Each constant's value is the JSON key of its matching flag, and toString returns that
		 * key.
		 */
		NEW_JOIN_INVITATION("pushJoinRequests"),
		NEW_EXCHANGE_PERIOD("pushPeriodStart"),
		END_EXCHANGE_PERIOD("pushPeriodEnd"),
		NEW_PLAYER_HURT("pushInjury");

		private String value;

		RegisterNotificationType(String value) {
			this.value = value;
		}

		/**
		 * The lookup matches the JSON key, not the constant name: get("pushInjury") returns
		 * NEW_PLAYER_HURT, while get("NEW_PLAYER_HURT") returns null; null input also returns
		 * null.
		 */
		public static RegisterNotificationType get(String string) {
			if (string == null) {
				return null;
			}
			for (RegisterNotificationType type : RegisterNotificationType.values()) {
				if (string.equals(type.toString())) {
					return type;
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	@JsonProperty("pushPeriodStart")
	private boolean pushPeriodStart;

	@JsonProperty("pushPeriodEnd")
	private boolean pushPeriodEnd;

	@JsonProperty("pushJoinRequests")
	private boolean pushJoinRequests;

	/**
	 * The Java field is pushPlayerHurt, but it is read and written as "pushInjury".
	 */
	@JsonProperty("pushInjury")
	private boolean pushPlayerHurt;

	/**
	 * Stays 0 when JSON omits it and when the four-flag constructor is used.
	 */
	@JsonProperty("id")
	private int id;

	public NotificationPush() {
	}

	public NotificationPush(boolean pushPeriodStart, boolean pushPeriodEnd, boolean pushJoinRequests, boolean pushPlayerHurt) {
		this.pushPeriodStart = pushPeriodStart;
		this.pushPeriodEnd = pushPeriodEnd;
		this.pushJoinRequests = pushJoinRequests;
		this.pushPlayerHurt = pushPlayerHurt;
	}

	public boolean isPushPeriodStart() {
		return pushPeriodStart;
	}

	public void setPushPeriodStart(boolean pushPeriodStart) {
		this.pushPeriodStart = pushPeriodStart;
	}

	public boolean isPushPeriodEnd() {
		return pushPeriodEnd;
	}

	public void setPushPeriodEnd(boolean pushPeriodEnd) {
		this.pushPeriodEnd = pushPeriodEnd;
	}

	public boolean isPushJoinRequests() {
		return pushJoinRequests;
	}

	public void setPushJoinRequests(boolean pushJoinRequests) {
		this.pushJoinRequests = pushJoinRequests;
	}

	public boolean isPushPlayerHurt() {
		return pushPlayerHurt;
	}

	public void setPushPlayerHurt(boolean pushPlayerHurt) {
		this.pushPlayerHurt = pushPlayerHurt;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
