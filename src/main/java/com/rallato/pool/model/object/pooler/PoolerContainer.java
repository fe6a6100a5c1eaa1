/*
 * Jackson wrapper for the "poolers" array of a search response; getPoolers returns that same list,
 * and null when the key is absent.
 */
package com.rallato.pool.model.object.pooler;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Poolers found by a search, with their standing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PoolerContainer {

    @JsonProperty("poolers")
    private ArrayList<Pooler> poolers;

    public ArrayList<Pooler> getPoolers() {
        return poolers;
    }
}
