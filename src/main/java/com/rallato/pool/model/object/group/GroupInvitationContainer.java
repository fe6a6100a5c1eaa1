/*
 * Jackson body that pairs a group id with a pooler id and adds the invitation origin and the
 * pooler_requested flag. The origin reuses GroupInvitation.OriginType, so it is written as
 * "pooler" or "admin".
 */
package com.rallato.pool.model.object.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GroupInvitationContainer class data model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInvitationContainer {

	/**
	 * Package-private, unlike the other fields, but still bound to "origin" by its annotation.
	 */
	@JsonProperty("origin")
	GroupInvitation.OriginType originType;

	@JsonProperty("pooler_requested")
	private boolean poolerRequested;

	@JsonProperty("group_id")
	private int groupId;

	@JsonProperty("pooler_id")
	private int poolerId;

	/**
	 * No-argument constructor used when Jackson builds the object from JSON.
	 */
	public GroupInvitationContainer() {
	}

	/**
	 * The isPoolerRequested argument is stored in poolerRequested; both ids are required
	 * primitives.
	 */
	public GroupInvitationContainer(int groupId, int poolerId, GroupInvitation.OriginType originType, boolean isPoolerRequested) {
		this.groupId = groupId;
		this.poolerId = poolerId;
		this.originType = originType;
		this.poolerRequested = isPoolerRequested;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getPoolerId() {
		return poolerId;
	}

	public void setPoolerId(int poolerId) {
		this.poolerId = poolerId;
	}

	public GroupInvitation.OriginType getOriginType() {
		return originType;
	}

	public void setOriginType(GroupInvitation.OriginType originType) {
		this.originType = originType;
	}

	public boolean isPoolerRequested() {
		return poolerRequested;
	}

	public void setPoolerRequested(boolean poolerRequested) {
		this.poolerRequested = poolerRequested;
	}
}
