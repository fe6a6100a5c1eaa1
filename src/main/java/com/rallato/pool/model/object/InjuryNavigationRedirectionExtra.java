/*
 * Extends the navigation target with injury details. The constructor hands the page destination to
 * the parent and keeps the performer, category, injury type, date and comment, which this class
 * exposes only through getters. It leaves the inherited group and pooler ids null.
 */
package com.rallato.pool.model.object;

public class InjuryNavigationRedirectionExtra extends NavigationRedirectionExtra {
    private Integer performerId;
    private Integer categoryId;
    private String injuryType;
    private String injuryDate;
    private String comment;

    public InjuryNavigationRedirectionExtra(PageDestination pageDestination, Integer performerId, Integer categoryId,
                                            String injuryType, String injuryDate, String comment) {
        super(pageDestination);
        this.performerId = performerId;
        this.categoryId = categoryId;
        this.injuryType = injuryType;
        this.injuryDate = injuryDate;
        this.comment = comment;
    }

    public Integer getPerformerId() {
        return performerId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getInjuryType() {
        return injuryType;
    }

    public String getInjuryDate() {
        return injuryDate;
    }

    public String getComment() {
        return comment;
    }
}
