package com.rallato.pool.model.object.pool;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.rallato.pool.model.DataManager;

/**
 * Deserialized polymorphically: the "type" property picks the subclass. Because visible is true,
 * the same value is also written into the type field, so it is not discarded once the subclass is
 * chosen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true)
@JsonSubTypes({
        // These names must match the incoming "type" values exactly. Any other value cannot be
        // mapped to a subclass.
        @JsonSubTypes.Type(value = Player.class, name = "player"),
        @JsonSubTypes.Type(value = Team.class, name = "team")
})
public abstract class Performer {

        @JsonProperty(value = "distinction")
        private Distinction distinction;

        @JsonProperty(value = "id")
        private int id;

        @JsonProperty(value = "points")
        private Period.Point points;

        @JsonProperty(value = "popularity")
        private float popularity;

        @JsonProperty(value = "type")
        private Category.Type type;

    // Getters and setters

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Category.Type getType() {
        return type;
    }

    public void setType(Category.Type type) {
        this.type = type;
    }

    public float getPopularity() {
        return popularity;
    }

    public void setPopularity(float popularity) {
        this.popularity = popularity;
    }

    public Distinction getDistinction() {
        return distinction;
    }

    public void setDistinction(Distinction distinction) {
        this.distinction = distinction;
    }

    public Period.Point getPoints() {
        return points;
    }

    public void setPoints(Period.Point points) {
        this.points = points;
    }

    // Specials methods

    /**
     * Retrieve the full name of the performer
     * @return the full name of the performer
     */
    abstract public String getFullName();

    /**
     * Retrieve the name of the performer
     * @return the name of the performer
     */
    abstract public String getName();

    /**
     * Retrieve the picture url of the performer
     * @param size the size of the picture
     * @return the url of the picture
     */
    abstract public String getPictureUrl(DataManager.ImageFormat size);

    // Enums

    public enum Distinction {
        /**
         * Constant names are lower case because Jackson matches enums by name, so they must equal
         * the JSON text.
         */
        bottom,
        top
    }
}
