/*
 * Jackson fills groups from the answer's "groups" key and skips any other key; getGroups returns
 * null when that key is absent.
 */
package com.rallato.pool.model.object.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Groups found by a search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupsArrayContainer {

    @JsonProperty("groups")
    private ArrayList<Group> groups;

    public ArrayList<Group> getGroups() {
        return groups;
    }
}
