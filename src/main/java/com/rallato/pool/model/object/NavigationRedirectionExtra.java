/*
 * A Serializable navigation target: a page from the nested PageDestination enum plus optional
 * group and pooler ids, set through the constructors or the setters.
 */
package com.rallato.pool.model.object;

import java.io.Serializable;

public class NavigationRedirectionExtra implements Serializable {
    protected PageDestination pageDestination;
    protected Integer groupId;
    protected Integer poolerId;

    public NavigationRedirectionExtra() {

    }

    public NavigationRedirectionExtra(PageDestination pageDestination) {
        this.pageDestination = pageDestination;
    }

    public NavigationRedirectionExtra(PageDestination pageDestination, Integer groupId, Integer poolerId) {
        this.pageDestination = pageDestination;
        this.groupId = groupId;
        this.poolerId = poolerId;
    }

    public PageDestination getPageDestination() {
        return pageDestination;
    }

    public void setPageDestination(PageDestination pageDestination) {
        this.pageDestination = pageDestination;
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException while groupId is still null, as
     * after the no-argument or single-argument constructor.
     */
    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * Same unboxing as getGroupId: a pooler id that was never set makes this throw
     * NullPointerException.
     */
    public int getPoolerId() {
        return poolerId;
    }

    public void setPoolerId(Integer poolerId) {
        this.poolerId = poolerId;
    }

    public enum PageDestination {
        HOME, POOL, GROUP_DETAIL, GROUP_ADMIN, INJURY
    }
}
