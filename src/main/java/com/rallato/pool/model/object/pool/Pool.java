package com.rallato.pool.model.object.pool;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rallato.pool.model.DataManager;
import com.sm360.commons.android.library.Utils;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Pool as read from JSON. Unknown fields are ignored. The derived getters below read the periods
 * list in order and expect it to be non-null, non-empty and chronological.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Pool {

    @JsonProperty
    private int id;

    @JsonProperty
    private String name;

    @JsonProperty
    private Registration registration;

    @JsonProperty
    private ArrayList<Period> periods;

    @JsonProperty
    private ArrayList<Category> categories;

    @JsonProperty(value = "metadata")
    private MetaData metaData;

    /**
     * Not sent by the server: before the pool has started, getExchangeEndDate gives the start of
     * its first period.
     */
    private org.joda.time.DateTime startDate;

    // Getters and Setters

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Registration getRegistration() {
        return registration;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public ArrayList<Period> getPeriods() {
        return periods;
    }

    public void setPeriods(ArrayList<Period> ivPeriods) {
        this.periods = ivPeriods;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    /**
     * Out-of-range or negative indexes and a missing list give null instead of throwing.
     */
    public Category getCategoryByIndex(int category) {
        if (categories == null || category >= categories.size() || category < 0)
            return null;
        return categories.get(category);
    }

    public Category getCategoryById(int idCategory) {
        // Id 0 is treated as "no category" and returns null without searching.
        if (categories == null || idCategory == 0)
            return null;
        for (Category category : categories) {
            if (category.getId() == idCategory)
                return category;
        }
        return null;
    }

    public Category getCategoryByPerformerId(int idPerformer) {
        // The first category containing the performer wins if several do.
        if (categories == null || idPerformer < 0)
            return null;
        for (Category category : categories) {
            if (category.getPerformerById(idPerformer) != null)
                return category;
        }
        return null;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * Retrieve the current ongoing Period
     * @return the first Period of the pool that is currently ongoing, the last Period once the season is over, null otherwise
     */
    public Period getCurrentPeriod() {
        // Both bounds are inclusive: a period counts when now is strictly inside it or exactly on
        // its start or end. The first match in list order wins if periods overlap.
        Period now = null;

        // Find the ongoing period

        for (int iPeriod = 0; iPeriod < periods.size(); iPeriod++) {
            if ((periods.get(iPeriod).getStartDate().isBeforeNow() &&
                    periods.get(iPeriod).getEndDate().isAfterNow()) ||
                    periods.get(iPeriod).getStartDate().isEqualNow() || periods.get(iPeriod).getEndDate().isEqualNow()) {
                now = periods.get(iPeriod);
                break;
            }
        }

        // Find if we are after the season

        if (now == null) {
            // An empty list passes isAfterSeason and then reaches get(-1), which throws. A
            // non-empty list is required here.
            boolean isAfter = isAfterSeason();

            if (isAfter) {
                // Taken by position, so the list must be ordered for this to be the final period.
                now = periods.get(periods.size() - 1);
            }
        }

        return now;
    }

    /**
     * Retrieve the position of the current period in the array
     * @return position of the current period, -1 if not found
     */
    @JsonIgnore
    public int getCurrentPeriodPosition() {
        // Uses the same inclusive test as getCurrentPeriod, but has no after-season fallback. Past
        // the season this gives -1.
        for (int iPeriod = 0; iPeriod < periods.size(); iPeriod++) {
            if ((periods.get(iPeriod).getStartDate().isBeforeNow() &&
                    periods.get(iPeriod).getEndDate().isAfterNow()) ||
                periods.get(iPeriod).getStartDate().isEqualNow() || periods.get(iPeriod).getEndDate().isEqualNow()) {
                return iPeriod;
            }
        }
        return -1;
    }

    /**
     * Retrieve Performer using both category and performer id
     * @param idCategory Category identifier
     * @param idPerformer Performer identifier
     * @return Performer of the category
     */
    @JsonIgnore
    public Performer getPerformerById(int idCategory, int idPerformer) {
        // getCategoryById returns null for 0 or an unknown id. idCategory must name an existing
        // category, or the next line throws.
        Category category = getCategoryById(idCategory);

        return category.getPerformerById(idPerformer);
    }

    /**
     * Computed year of the pool, the start year of the first period
     * @return Year as an integer
     */
    @JsonIgnore
    public int getProjectionDate() {
        return getGoodDate(0);
    }

    /**
     * Computed year of the pool, the start year of the first period minus 1
     * @return Year as an integer
     */
    @JsonIgnore
    public int getLastYearDate() {
        return getGoodDate(1);
    }

    /**
     * Computed year of the pool, the start year of the first period minus 2
     * @return Year as an integer
     */
    @JsonIgnore
    public int getBeforeLastYearDate() {
        return getGoodDate(2);
    }

    /**
     * Computed string of the pool, containing the computed year
     * @param year the year as an integer
     * @return "XXXX-YY" if screen width >= 340dpi else "XX-YY", X and Y represent year
     */
    @JsonIgnore
    public String getGoodDateFormat(Context context, int year) {
        // Example: 2023 gives "2023-24", or "23-24" when the width reported by
        // Utils.getWidthScreenDPI is under 340. The following year is always cut to its last two
        // digits.
        String strYear = year + "";
        String strNextYear = (year + 1) + "";

        if (strNextYear.length() > 2)
            strNextYear = strNextYear.substring(strNextYear.length() - 2);

        if (Utils.getWidthScreenDPI(context) < 340.0F) {
            if (strYear.length() > 2)
                strYear = strYear.substring(strYear.length() - 2);
        }

        return strYear + "-" + strNextYear;
    }

    /**
     * Retrieve a year from current season, with the desired time offset
     * @param timeAgo Number of years to subtract from the current season
     * @return Year as an integer
     */
    @JsonIgnore
    public int getGoodDate(int timeAgo) {
        // Uses the first period's start year, e.g. a start in 2023 with timeAgo 1 gives 2022.
        // Throws on an empty list.
        return getPeriods().get(0).getStartDate().getYear() - timeAgo;
    }

    /**
     * Used to know if we are after the final period of the season
     * @return true if after the last period of the season
     */
    public boolean isAfterSeason() {
        // True only when no end lies strictly after now, so an empty list counts as after the
        // season.
        for (Period period : getPeriods()) {
            if (period.getEndDate().isAfterNow())
                return false;
        }

        return true;
    }

    /**
     * Used to know if we are before the first period of the season
     * @return true if before the first period of the season
     */
    public boolean isBeforeSeason() {
        // A start exactly at now does not count as started. An empty list gives true.
        for (Period period : getPeriods()) {
            if (period.getStartDate().isBeforeNow())
                return false;
        }

        return true;
    }

    /**
     * Retrieve the date when the exchange period ends
     * @return the end date of the current period, the pool start date if the pool is not started, null otherwise
     */
    @JsonIgnore
    public org.joda.time.DateTime getExchangeEndDate() {
        // Past the season getCurrentPeriod returns the last period, so its end date is used. Null
        // comes out when the pool has started but now falls between two periods.
        if (getCurrentPeriod() != null)
            return getCurrentPeriod().getEndDate();
        else if (!DataManager.getInstance().getCurrentPooler().isPoolStarted())
            return getPeriodByNumber(1) != null ? getPeriodByNumber(1).getStartDate() : startDate;
        return null;
    }

    /**
     * Retrieve a period using it's number
     * @param number of the period
     * @return period with the given number, null if it can't find any
     */
    @JsonIgnore
    public Period getPeriodByNumber(int number) {
        // The first period with that number in list order is returned.
        for (Period period : getPeriods()) {
            if (period.getNumber() == number)
                return period;
        }
        return null;
    }

    /**
     * Retrieve a period using it's id
     * @param id of the period
     * @return period with the given id, null if it can't find any
     */
    @JsonIgnore
    public Period getPeriodById(int id) {
        for (Period period : getPeriods()) {
            if (period.getId() == id)
                return period;
        }
        return null;
    }

    /**
     * Retrieve the number of a category using it's id
     * @param id of the category
     * @return number of the category, 0 if it can't find any
     */
    @JsonIgnore
    public int getCategoryNumberById(int id) {
        // The 0 returned for "not found" cannot be told apart from a category whose number is 0.
        for (Category category : getCategories()) {
            if (category.getId() == id)
                return category.getNumber();
        }
        return 0;
    }

    /**
     * Non-static, so each instance belongs to an enclosing Pool.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class MetaData {

        /**
         * Field name differs from the JSON key "current_season_key".
         */
        @JsonProperty(value = "current_season_key")
        private String currentSession;

        @JsonProperty(value = "image_urls")
        private ArrayList<ImgURL> imgUrls;

        public MetaData() {
        }

        public MetaData(String currentSession, ArrayList<ImgURL> imgUrls) {
            this.currentSession = currentSession;
            this.imgUrls = imgUrls;
        }

        public String getCurrentSession() {
            return currentSession;
        }

        public void setCurrentSession(String currentSession) {
            this.currentSession = currentSession;
        }

        public ArrayList<ImgURL> getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(ArrayList<ImgURL> imgUrls) {
            this.imgUrls = imgUrls;
        }

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ImgURL {

        /**
         * Optional in the JSON; null when absent.
         */
        @JsonProperty(value = "type", required = false)
        private DataManager.ImageType type;

        @JsonProperty(value = "url")
        private String url;

        /**
         * Private: instances come from deserialization, which can use private constructors.
         */
        private ImgURL() {
        }

        public DataManager.ImageType getType() {
            return type;
        }

        public void setType(DataManager.ImageType type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
