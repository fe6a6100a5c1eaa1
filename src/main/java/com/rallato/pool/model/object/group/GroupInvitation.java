/*
 * Jackson-bound invitation that links a group and a pooler, recording which side started it, its
 * status and the pooler_requested flag. The class is Serializable, so any group and pooler set on
 * it must also be serializable for Java serialization to succeed.
 */
package com.rallato.pool.model.object.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rallato.pool.model.object.pooler.Pooler;

import java.io.Serializable;

/**
 * GroupInvitation class data model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInvitation implements Serializable {

	/**
	 * The constants are lower-case, so Jackson's default enum naming matches the JSON values
	 * "pooler" and "admin" directly.
	 */
	public enum OriginType {
		pooler,
		admin;
	}

	/**
	 * Likewise, these names are the JSON values of status.
	 */
	public enum StatusType {
		rejected,
		pending,
		accepted;
	}

	@JsonProperty("id")
	private int id;

	@JsonProperty("origin")
	private OriginType origin;

	@JsonProperty("status")
	private StatusType status;

	@JsonProperty("group")
	private Group group;

	@JsonProperty("pooler")
	private Pooler pooler;

	@JsonProperty("pooler_requested")
	private boolean poolerRequested;

	public GroupInvitation() {

	}

	/**
	 * Leaves pooler null and poolerRequested false.
	 */
	public GroupInvitation(int id, OriginType origin, StatusType status, Group group) {
		this.id = id;
		this.origin = origin;
		this.status = status;
		this.group = group;
	}

	public boolean isPoolerRequested() {
		return poolerRequested;
	}

	public void setPoolerRequested(boolean poolerRequested) {
		this.poolerRequested = poolerRequested;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public OriginType getOrigin() {
		return origin;
	}

	public void setOrigin(OriginType origin) {
		this.origin = origin;
	}

	public Pooler getPooler() {
		return pooler;
	}

	public void setPooler(Pooler pooler) {
		this.pooler = pooler;
	}

	public StatusType getStatus() {
		return status;
	}

	public void setStatus(StatusType status) {
		this.status = status;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}
}
