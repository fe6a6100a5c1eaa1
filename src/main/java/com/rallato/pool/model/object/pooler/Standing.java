/*
 * Holds a pooler's rank and point figures from the server. Each is a nullable Integer, so a value
 * missing from the JSON stays null rather than becoming 0. Every figure has an AsString getter
 * that turns null into a dash placeholder and otherwise prints the number in decimal for display.
 */
package com.rallato.pool.model.object.pooler;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Standing {

    /**
     * This is separate from the same-named constant in RosterPerformerPoints, so changing one
     * leaves the other as it is.
     */
    private static String DEFAULT_NULL_INTEGER_STRING = "-";

    @JsonProperty(value = "rank")
    private Integer rank;

    @JsonProperty(value = "rank_change")
    private Integer rankChange;

    @JsonProperty(value = "rank_total")
    private Integer rankTotal;

    @JsonProperty(value = "points_total")
    private Integer pointsTotal;

    @JsonProperty(value = "points_change")
    private Integer pointsChange;

    @JsonProperty(value = "points_period")
    private Integer pointsPeriod;

    // Getters and Setters

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getRankAsString() {
        // For example, rank 7 gives "7" and null gives "-".
        return rank == null ? DEFAULT_NULL_INTEGER_STRING : rank + "";
    }

    public Integer getRankChange() {
        return rankChange;
    }

    public void setRankChange(Integer rankChange) {
        this.rankChange = rankChange;
    }

    public String getRankChangeAsString() {
        return rankChange == null ? DEFAULT_NULL_INTEGER_STRING : rankChange + "";
    }

    public Integer getRankTotal() {
        return rankTotal;
    }

    public void setRankTotal(Integer rankTotal) {
        this.rankTotal = rankTotal;
    }

    public String getRankLastAsString() {
        // Formats rankTotal, for example 250 gives "250".
        return rankTotal == null ? DEFAULT_NULL_INTEGER_STRING : rankTotal + "";
    }

    public Integer getPointsTotal() {
        return pointsTotal;
    }

    public void setPointsTotal(Integer pointsTotal) {
        this.pointsTotal = pointsTotal;
    }

    public String getPointsAsString() {
        // Formats pointsTotal.
        return pointsTotal == null ? DEFAULT_NULL_INTEGER_STRING : pointsTotal + "";
    }

    public Integer getPointsChange() {
        return pointsChange;
    }

    public void setPointsChange(Integer pointsChange) {
        this.pointsChange = pointsChange;
    }

    public String getPointsDayAsString() {
        // Formats pointsChange, and a negative value keeps its sign, for example -3 gives "-3".
        return pointsChange == null ? DEFAULT_NULL_INTEGER_STRING : pointsChange + "";
    }

    public Integer getPointsPeriod() {
        return pointsPeriod;
    }

    public void setPointsPeriod(Integer pointsPeriod) {
        this.pointsPeriod = pointsPeriod;
    }

    public String getPointsPeriodAsString() {
        return pointsPeriod == null ? DEFAULT_NULL_INTEGER_STRING : pointsPeriod + "";
    }
}
