/*
 * Jackson model of a player that extends Performer, filled from the name, team, position and
 * injury keys. The name methods build display text from the first and last name and accept either
 * one being null. getPictureUrl fills a template taken from the DataManager singleton.
 */
package com.rallato.pool.model.object.pool;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rallato.pool.model.DataManager;

/**
 * A player performer ("type": "player"). Its picture is the performer image template with
 * "%performer_id%" replaced by its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Player extends Performer {

    @JsonProperty("first_name")
    private String firstName;

    @JsonProperty("last_name")
    private String lastName;

    /**
     * A Team, so its JSON carries "type": "team" too.
     */
    @JsonProperty("team")
    private Team team;

    @JsonProperty("position")
    private Position position;

    /**
     * A missing "injured" key leaves the primitive at false.
     */
    @JsonProperty("injured")
    private boolean injured;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * May be null.
     */
    public Team getTeam() {
        return team;
    }

    public Position getPosition() {
        return position;
    }

    public boolean isInjured() {
        return injured;
    }

    @JsonIgnore
    @Override
    public String getFullName() {
        // Either part may be null: only a last name of "Price" gives "Price", and two nulls give
        // "".
        return (firstName != null ? firstName + " " : "") + (lastName != null ? lastName : "");
    }

    /**
     * "Carey Price" gives "C. Price".
     */
    @JsonIgnore
    @Override
    public String getName() {
        if (firstName == null || firstName.isEmpty()) {
            // With no first name, the last name is returned as it is, so this can return null.
            return lastName;
        }
        return firstName.charAt(0) + ". " + (lastName != null ? lastName : "");
    }

    @Override
    public String getPictureUrl(DataManager.ImageFormat size) {
        // replaceAll takes a regex, but "%performer_id%" has no special characters, so it matches
        // literally and every occurrence is replaced.
        return DataManager.getInstance().getImageUrl(DataManager.ImageType.performer, size).replaceAll("%performer_id%", "" + getId());
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Position {

        @JsonProperty("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
