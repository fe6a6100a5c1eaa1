/*
 * Links a performer id to a category id, read from category_id and performer_id. It implements
 * Cloneable so that Pooler.getRosterCloned can copy roster entries one by one instead of sharing
 * them.
 */
package com.rallato.pool.model.object.pooler;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RosterPerformer implements Cloneable {

    @JsonProperty(value = "category_id")
    private int categoryId;

    @JsonProperty(value = "performer_id")
    private int performerId;

    // Constructors

    public RosterPerformer() {

    }

    public RosterPerformer(int categoryId, int performerId) {
        this.categoryId = categoryId;
        this.performerId = performerId;
    }

    // Special

    @Override
    public Object clone() {
        Object obj = null;
        try {
            // Object.clone copies both int fields. Because the class implements Cloneable, this
            // call does not throw, and the catch exists only for the checked exception.
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace(System.err);
        }
        return obj;
    }

    // Getters and Setters

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getPerformerId() {
        return performerId;
    }

    public void setPerformerId(int performerId) {
        this.performerId = performerId;
    }
}
