/*
 * Serialized by Jackson through its annotated private fields as admin_id, name and is_public; it
 * is immutable and has no getters.
 */
package com.rallato.pool.model.object.group;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of a group creation.
 */
public class GroupContainer {

    @JsonProperty("admin_id")
    private final int adminId;

    @JsonProperty("name")
    private final String name;

    @JsonProperty("is_public")
    private final boolean isPublic;

    public GroupContainer(int adminId, String name, boolean isPublic) {
        this.adminId = adminId;
        this.name = name;
        this.isPublic = isPublic;
    }
}
