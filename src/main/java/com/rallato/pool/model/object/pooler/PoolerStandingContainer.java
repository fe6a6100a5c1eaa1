/*
 * Wraps a list of poolers read from the JSON key data, together with a count from total_items. The
 * count is read on its own and is never derived from the list's size.
 */
package com.rallato.pool.model.object.pooler;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PoolerStandingContainer {

    @JsonProperty(value = "data")
    private ArrayList<Pooler> poolers;
    @JsonProperty(value = "total_items")
    private int totalItem;

    // Constructors

    public PoolerStandingContainer() {
    }

    /**
     * totalItem stays at the int default of 0 when only the list is given.
     */
    public PoolerStandingContainer(ArrayList<Pooler> poolers) {
        this.poolers = poolers;
    }

    public PoolerStandingContainer(ArrayList<Pooler> poolers, int totalItem) {
        this.poolers = poolers;
        this.totalItem = totalItem;
    }

    // Getters and Setters

    public void setPerformers(ArrayList<Pooler> poolers) {
        // Replaces the poolers list, the one that getPoolers returns.
        this.poolers = poolers;
    }

    public ArrayList<Pooler> getPoolers() {
        return poolers;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

}
