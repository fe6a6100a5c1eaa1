/*
 * Holds two JSON models that Jackson reads with unknown keys ignored: a scoring period's id,
 * number and dates, and a performer's points. Point keeps its values boxed and turns each one into
 * display text through asString, which puts RosterPerformerPoints' placeholder in place of null.
 * getPeriodById scans the per-period list and, when no entry has the id, builds a fresh
 * PeriodPoint that carries only that id.
 */
package com.rallato.pool.model.object.pool;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.rallato.pool.model.object.pooler.RosterPerformerPoints;
import com.sm360.commons.android.library.network.DateTimeDeserializer;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A scoring period of the pool, dates in ISO 8601.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Period {

    @JsonProperty("id")
    private int id;

    @JsonProperty("number")
    private int number;

    /**
     * Both dates go through DateTimeDeserializer into Joda DateTime fields; a missing key leaves
     * the field null.
     */
    @JsonProperty("start_date")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private DateTime startDate;

    @JsonProperty("end_date")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private DateTime endDate;

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    /**
     * The points of a performer: last day (change), current period, total, each period by id and
     * past seasons by start year. Absent values print RosterPerformerPoints' placeholder.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Point {

        /**
         * These values are boxed Integer so that a missing or JSON null value stays null and
         * prints the placeholder instead of 0.
         */
        @JsonProperty("change")
        private Integer change;

        @JsonProperty("period")
        private Integer period;

        @JsonProperty("total")
        private Integer total;

        @JsonProperty("periods")
        private ArrayList<RosterPerformerPoints.PeriodPoint> periods;

        /**
         * Keys are strings, so a year must be looked up as text, such as "2023", not as a number.
         */
        @JsonProperty("years")
        private HashMap<String, Integer> years;

        public Integer getPeriod() {
            return period;
        }

        @JsonIgnore
        public String getChangeAsString() {
            return asString(change);
        }

        @JsonIgnore
        public String getPeriodAsString() {
            return asString(period);
        }

        @JsonIgnore
        public String getTotalAsString() {
            return asString(total);
        }

        /**
         * @param year start year of a past season, e.g. "2023"
         */
        public String getPointOfYear(String year) {
            // A missing map and a missing year both reach asString(null), so both print the
            // placeholder.
            return asString(years != null ? years.get(year) : null);
        }

        /**
         * Never null: a period without points gives an entry whose points print the placeholder.
         */
        public RosterPerformerPoints.PeriodPoint getPeriodById(int periodId) {
            if (periods != null) {
                // This is a linear scan, and the first entry with a matching id wins if ids
                // repeat.
                for (RosterPerformerPoints.PeriodPoint periodPoint : periods) {
                    if (periodPoint.getId() == periodId) {
                        return periodPoint;
                    }
                }
            }
            // The fallback is built anew on each call and is never added to periods, so changes
            // made to it are not kept.
            RosterPerformerPoints.PeriodPoint none = new RosterPerformerPoints.PeriodPoint();
            none.setId(periodId);
            return none;
        }

        private static String asString(Integer value) {
            // Concatenating with "" gives the plain decimal text, so -3 gives "-3" and 0 gives
            // "0".
            return value == null ? RosterPerformerPoints.DEFAULT_NULL_INTEGER_STRING : value + "";
        }
    }
}
