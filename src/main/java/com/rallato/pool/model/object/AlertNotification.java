/*
 * Holds one alert's data as a Serializable bean: its kind, an int id, title and message, optional
 * ids of a group, performer, pooler and category, and injury text fields. The nested enum ties
 * each kind to a lowercase string key and resolves a key back to its constant, giving null when
 * nothing matches.
 */
package com.rallato.pool.model.object;

import java.io.Serializable;

public class AlertNotification implements Serializable {
    private NotificationType type;
    private int id;
    private String message;
    private String title;
    /**
     * These ids are boxed Integers, unlike id, so each stays null until its setter is called.
     */
    private Integer groupId;
    private Integer performerId;
    private Integer poolerId;
    private Integer categoryId;
    private String injuryType;
    private String injuryDate;
    private String comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getPerformerId() {
        return performerId;
    }

    public void setPerformerId(Integer performerId) {
        this.performerId = performerId;
    }

    public Integer getPoolerId() {
        return poolerId;
    }

    public void setPoolerId(Integer poolerId) {
        this.poolerId = poolerId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getInjuryType() {
        return injuryType;
    }

    public void setInjuryType(String injuryType) {
        this.injuryType = injuryType;
    }

    public String getInjuryDate() {
        return injuryDate;
    }

    public void setInjuryDate(String injuryDate) {
        this.injuryDate = injuryDate;
    }

    public String getComment() {
        return comment;
    }

    /**
     * This setter is the only writer of the comment field that getComment reads.
     */
    public void setInjuryComment(String comment) {
        this.comment = comment;
    }

    public enum NotificationType {
        INJURY("injury"),
        GROUP_INVITATION_ACCEPTED("group_invitation_accepted"),
        NEW_INVITATION("join_request"),
        NEW_EXCHANGE_PERIOD("new_exchange_period"),
        END_EXCHANGE_PERIOD("end_exchange_period");

        private String value;

        private NotificationType(String value) {
            this.value = value;
        }

        /**
         * Matches against each constant's string key, not its enum name, so "join_request" returns
         * NEW_INVITATION while "NEW_INVITATION" returns null; a null argument also returns null.
         * The comparison is case-sensitive, so "Injury" finds nothing.
         */
        public static NotificationType get(String type) {
            if (type == null) {
                return null;
            }
            for (NotificationType candidate : values()) {
                if (type.equals(candidate.toString())) {
                    return candidate;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            // Every key is already lowercase, so toLowerCase leaves it unchanged, e.g. INJURY
            // gives "injury"; get relies on this output when matching.
            return value.toLowerCase();
        }
    }
}
