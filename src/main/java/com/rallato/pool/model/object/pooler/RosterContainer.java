/*
 * Carries a roster as a list of RosterPerformer entries under the JSON key roster. It can also
 * build that list from a map of category id to performer id.
 */
package com.rallato.pool.model.object.pooler;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RosterContainer {

    @JsonProperty(value = "roster")
    private ArrayList<RosterPerformer> performers;

    // Constructors

    public RosterContainer() {

    }

    public RosterContainer(ArrayList<RosterPerformer> performers) {
        this.performers = performers;
    }

    /**
     * Each entry becomes one RosterPerformer with the key as category id and the value as
     * performer id. For example, {3=42} gives category 3 and performer 42. List order follows
     * HashMap iteration, which is unspecified, and unique keys allow at most one performer per
     * category.
     */
    public RosterContainer(HashMap<Integer, Integer> map) {
        performers = new ArrayList<>();
        for (Map.Entry<Integer, Integer> mapElement : map.entrySet()) {
            performers.add(new RosterPerformer(mapElement.getKey(), mapElement.getValue()));
        }
    }

    // Getters and Setters

    public ArrayList<RosterPerformer> getPerformers() {
        return performers;
    }

    public void setPerformers(ArrayList<RosterPerformer> performers) {
        this.performers = performers;
    }

}
