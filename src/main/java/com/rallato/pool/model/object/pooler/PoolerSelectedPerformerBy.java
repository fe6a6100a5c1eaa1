/*
 * Pairs one performer id with the poolers tied to it, read from the JSON keys performer_id and
 * poolers. Unknown keys are ignored. Jackson uses the empty constructor, and code can build one
 * with both values. SelectedBy names two groupings, leaders and experts.
 */
package com.rallato.pool.model.object.pooler;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PoolerSelectedPerformerBy {

    @JsonProperty(value = "performer_id")
    private int performerId;

    @JsonProperty(value = "poolers")
    private ArrayList<Pooler> poolers;

    // Constructors

    public PoolerSelectedPerformerBy() {

    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show through
     * getPoolers.
     */
    public PoolerSelectedPerformerBy(int performerId, ArrayList<Pooler> poolers) {
        this.performerId = performerId;
        this.poolers = poolers;
    }

    // Getters and setters

    public int getPerformerId() {
        return performerId;
    }

    public void setPerformerId(int performerId) {
        this.performerId = performerId;
    }

    public ArrayList<Pooler> getPoolers() {
        return poolers;
    }

    public void setPoolers(ArrayList<Pooler> poolers) {
        this.poolers = poolers;
    }

    // Enums

    public enum SelectedBy {
        leaders,
        experts
    }
}
