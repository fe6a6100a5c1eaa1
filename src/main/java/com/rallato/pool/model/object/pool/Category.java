package com.rallato.pool.model.object.pool;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A category of the pool: the performers a pooler picks one of. number is the 1-based display
 * order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Category {

    @JsonProperty("id")
    private int id;

    @JsonProperty("number")
    private int number;

    @JsonProperty("title")
    private String title;

    @JsonProperty("type")
    private Type type;

    @JsonProperty("performers")
    private ArrayList<Performer> performers;

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public ArrayList<Performer> getPerformers() {
        return performers;
    }

    /**
     * @return the performer of this category with that id, null if none
     */
    public Performer getPerformerById(int performerId) {
        if (performers != null) {
            for (Performer performer : performers) {
                if (performer.getId() == performerId) {
                    return performer;
                }
            }
        }
        return null;
    }

    public enum Type {
        /**
         * Lower case: the names are the JSON values, also Performer's subtype names.
         */
        player,
        team
    }
}
