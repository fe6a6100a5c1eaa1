package com.rallato.pool.model.object.pooler;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.object.pool.Period;
import com.sm360.commons.android.library.Utils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A pool participant as read from JSON. The derived methods below read roster and canTrade, and
 * isPoolStarted reads the current pool from DataManager.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Pooler {

    @JsonProperty(value = "id")
    private int id;

    @JsonProperty(value = "first_name")
    private String firstName;

    @JsonProperty(value = "last_name")
    private String lastName;

    @JsonProperty(value = "avatar_url")
    private String avatarUrl;

    @JsonProperty(value = "is_expert")
    private boolean isExpert;

    /**
     * Boxed so that an absent value (null) can be told apart from false. See isTradingEnabled and
     * getRosterMode.
     */
    @JsonProperty(value = "can_trade")
    private Boolean canTrade;

    @JsonProperty(value = "standing")
    private Standing standing;

    @JsonProperty(value = "roster")
    private ArrayList<RosterPerformer> roster;

    @JsonProperty(value = "points_matrix")
    private ArrayList<RosterPerformerPoints> pointsMatrix;

    // Getters and setters

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean getIsExpert() {
        return this.isExpert;
    }

    public void setIsExpert(boolean isExpert) {
        this.isExpert = isExpert;
    }

    public Boolean isCanTrade() {
        return canTrade;
    }

    public void setCanTrade(Boolean canTrade) {
        this.canTrade = canTrade;
    }

    public Standing getStanding() {
        return standing;
    }

    public void setStanding(Standing standing) {
        this.standing = standing;
    }

    public ArrayList<RosterPerformer> getRoster() {
        return roster;
    }

    public void setRoster(ArrayList<RosterPerformer> roster) {
        this.roster = roster;
    }

    /**
     * Returns a new list of per-element clones, so editing the copies leaves roster untouched. A
     * null roster gives null.
     */
    public ArrayList<RosterPerformer> getRosterCloned() {
        if (roster == null)
            return null;

        ArrayList<RosterPerformer> rosterCloned = new ArrayList<>(roster.size());
        Iterator<RosterPerformer> iter = roster.iterator();
        while (iter.hasNext())
            rosterCloned.add((RosterPerformer) iter.next().clone());
        return rosterCloned;
    }

    public ArrayList<RosterPerformerPoints> getPointsMatrix() {
        return pointsMatrix;
    }

    public void setPointsMatrix(ArrayList<RosterPerformerPoints> pointsMatrix) {
        this.pointsMatrix = pointsMatrix;
    }

    // Specials

    /**
     * Retrieve the name of the pooler, take into account whether the pooler is an expert or not
     * @return the formatted name of the pooler
     */
    @JsonIgnore
    public String getName() {
        // Experts are shown by first name only. Others go through Utils.formatFullName.
        if (isExpert)
            return getFirstName();
        return Utils.formatFullName(getFirstName(), getLastName());
    }

    /**
     * Retrieve the full name of the pooler, take into account whether the pooler is an expert or not
     * @return the formatted full name of the pooler
     */
    @JsonIgnore
    public String getFullName() {
        if (isExpert)
            return getFirstName();
        return getFirstName() + " " + getLastName();
    }

    /**
     * Used to know if the trading is enabled on the current pool
     * @return true if the trading is enabled, false otherwise
     */
    public boolean isTradingEnabled() {
        // An absent can_trade counts as enabled; only an explicit false disables trading.
        return canTrade == null || canTrade;
    }

    /**
     * Used to know if the pool is started
     * @return true if the pool is started, false otherwise
     */
    public boolean isPoolStarted() {
        // Checks the pool held by DataManager, not one tied to this pooler. A period starting
        // exactly now does not yet count.
        ArrayList<Period> periods = DataManager.getInstance().getCurrentPool().getPeriods();
        for (Period period: periods) {
            if ((period.getStartDate().isBeforeNow()))
                return true; // if at least one period has started, pool is started
        }

        return false; // otherwise it's not started
    }

    /**
     * Retrieve category id of the given performer
     * @param performerId the performer to search for
     * @return the category id of the performer if the given performer is in the roster, -1 otherwise
     */
    @JsonIgnore
    public int getCategoryFromAPerformerId(int performerId) {
        // roster must be non-null here, unlike getRosterMode. The first entry with that performer
        // decides the result.
        for (RosterPerformer rosterPerformer : getRoster()) {
            if (rosterPerformer.getPerformerId() == performerId)
                return rosterPerformer.getCategoryId();
        }

        return -1;
    }

    /**
     * Used whether a performer is in roster or not
     * @param performerId the performer to check for
     * @return true if this performer is in roster, false otherwise
     */
    @JsonIgnore
    public boolean isPerformerInRoster(int performerId) {
        // roster must be non-null here.
        for (RosterPerformer rosterPerformer : getRoster()) {
            if (rosterPerformer.getPerformerId() == performerId)
                return true;
        }

        return false;
    }

    /**
     * Retrieve roster mode
     * @return the roster mode
     */
    @JsonIgnore
    public Mode getRosterMode() {
        // FINISH needs a non-empty roster and an explicit false. A null canTrade with a roster
        // gives EXCHANGE. An empty or null roster is always CREATION, whatever canTrade says.
        if (roster != null && roster.size() > 0 && (canTrade != null && canTrade.equals(false)))
            return Mode.FINISH;
        else if (roster != null && roster.size() > 0)
            return Mode.EXCHANGE;

        return Mode.CREATION;
    }

    // Enums

    public enum Mode {
        CREATION,
        EXCHANGE,
        FINISH
    }
}
