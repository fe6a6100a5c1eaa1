/*
 * Carries only an invitation status, written under "status" as rejected, pending or accepted.
 */
package com.rallato.pool.model.object.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GroupInvitationResponse class data model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInvitationResponse {

	public GroupInvitationResponse() {

	}
	public GroupInvitationResponse(GroupInvitation.StatusType status) {
		this.status = status;
	}

	@JsonProperty("status")
	private GroupInvitation.StatusType status;

	public GroupInvitation.StatusType getStatus() {
		return status;
	}

	public void setStatus(GroupInvitation.StatusType status) {
		this.status = status;
	}

}
