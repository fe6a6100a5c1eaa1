package com.rallato.pool.model.object.pooler;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Inherits category_id and performer_id, so a points row carries its roster pair too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RosterPerformerPoints extends RosterPerformer {

    protected static final String TAG = "RosterPerformerPoints";
    /**
     * Public and non-final: reassigning it changes the placeholder for every instance and for
     * PeriodPoint. Standing keeps its own copy.
     */
    public static String DEFAULT_NULL_INTEGER_STRING = "-";

    /**
     * Boxed so that absent values print the placeholder instead of 0.
     */
    @JsonProperty(value = "change")
    private Integer change;

    @JsonProperty(value = "total")
    private Integer total;

    @JsonProperty(value = "periods")
    private ArrayList<PeriodPoint> periods;

    // Getters and Setters

    public Integer getChange() {
        return change;
    }

    public void setChange(Integer change) {
        this.change = change;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public ArrayList<PeriodPoint> getPeriods() {
        return periods;
    }

    public void setPeriods(ArrayList<PeriodPoint> periods) {
        this.periods = periods;
    }

    /**
     * Retrieve a period points by giving it's id
     * @param id id of the period to search for
     * @return the Point object of the giving period, null if not found
     */
    public PeriodPoint getPeriodByID(int id) {
        // periods must be non-null. The first entry with that id in list order is returned.
        for (PeriodPoint periodPoint : periods) {
            if (periodPoint.getId() == id)
                return periodPoint;
        }
        return null;
    }

    // Specials

    /**
     * Retrieve the change of the given performer, converted in string
     * @return the change, default string if null
     */
    @JsonIgnore
    public String getDayAsString() {
        // Formats change, shown as the day value.
        return change == null ? DEFAULT_NULL_INTEGER_STRING : change + "";
    }

    /**
     * Retrieve the total of the given performer, converted in string
     * @return the total, default string if null
     */
    public String getTotalAsString() {
        return total == null ? DEFAULT_NULL_INTEGER_STRING : total + "";
    }

    // Subclasses

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PeriodPoint {

        @JsonProperty(value = "id")
        private int id;

        @JsonProperty(value = "points")
        private Integer points;

        // Getters and Setters

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Integer getPoints() {
            return points;
        }

        public void setPoints(Integer points) {
            this.points = points;
        }

        /**
         * Retrieve the points of a period, converted in string
         * @return the points, default string if null
         */
        public String getPointsAsString() {
            // Reads the outer class's static placeholder, so reassigning it affects this output
            // too.
            return points == null ? DEFAULT_NULL_INTEGER_STRING : points + "";
        }
    }

}
