/*
 * Carries app-wide settings read by Gson names: page and share URLs, prize and tutorial image
 * URLs, advertising zones, expiration rules, an invitation regex, a date-lock flag and a
 * promotions URL. Image getters replace null with "", getAdZoneById picks a zone out of the
 * advertising list, and the two share formatters put a positive id into a "$1" marker.
 */
package com.rallato.pool.model.object.dashboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class Settings {
    @SerializedName("rules_url")
    private String urlRules;

    @SerializedName("img_prize_1")
    private String img_prize_1;

    @SerializedName("img_prize_2")
    private String img_prize_2;

    @SerializedName("img_prize_3")
    private String img_prize_3;

    @SerializedName("faq_url")
    private String urlFAQ;

    @SerializedName("img_tutorial_1")
    private String img_tutorial_1;

    @SerializedName("img_tutorial_2")
    private String img_tutorial_2;

    @SerializedName("img_tutorial_3")
    private String img_tutorial_3;

    @SerializedName("img_tutorial_4")
    private String img_tutorial_4;

    @SerializedName("img_tutorial_5")
    private String img_tutorial_5;

    @SerializedName("img_tutorial_6")
    private String img_tutorial_6;

    @SerializedName("img_tutorial_7")
    private String img_tutorial_7;

    @SerializedName("group_share_url")
    private String urlGroupShare;

    @SerializedName("user_profile_share_url")
    private String urlUserProfileShare;

    @SerializedName("privacy_policy_url")
    private String urlPrivacyPolicy;

    @SerializedName("modality_of_usage_url")
    private String urlModalityOfUsage;

    /**
     * Searched by getAdZoneById; stays null when the payload has no advertising entry, a case that
     * method allows for.
     */
    @SerializedName("advertising")
    private ArrayList<AdZone> advertising;

    @SerializedName("expirations")
    private Expiration expiration;

    @SerializedName("invitation_url_regex_group_id")
    private String invitationUrlRegexGroupId;

    /**
     * A missing key leaves this false.
     */
    @SerializedName("enable-pool-date-lock")
    private boolean enablePoolDateLock;

    @SerializedName("promotions_url")
    private String promotionsUrl;

    public String getInvitationUrlRegexGroupId() {
        return invitationUrlRegexGroupId;
    }

    public void setInvitationUrlRegexGroupId(String invitationUrlRegexGroupId) {
        this.invitationUrlRegexGroupId = invitationUrlRegexGroupId;
    }

    public String getUrlModalityOfUsage() {
        return urlModalityOfUsage;
    }

    public void setUrlModalityOfUsage(String urlModalityOfUsage) {
        this.urlModalityOfUsage = urlModalityOfUsage;
    }

    public String getUrlPrivacyPolicy() {
        return urlPrivacyPolicy;
    }

    public void setUrlPrivacyPolicy(String urlPrivacyPolicy) {
        this.urlPrivacyPolicy = urlPrivacyPolicy;
    }

    public ArrayList<AdZone> getAdvertising() {
        return advertising;
    }

    public void setAdvertising(ArrayList<AdZone> advertising) {
        this.advertising = advertising;
    }

    public Expiration getExpiration() {
        return expiration;
    }

    public void setExpiration(Expiration expiration) {
        this.expiration = expiration;
    }

    public String getUrlRules() {
        return urlRules;
    }

    public void setUrlRules(String urlRules) {
        this.urlRules = urlRules;
    }

    public String getUrlGroupShare() {
        return urlGroupShare;
    }

    public void setUrlGroupShare(String urlGroupShare) {
        this.urlGroupShare = urlGroupShare;
    }

    public String getUrlUserProfileShare() {
        return urlUserProfileShare;
    }

    public void setUrlUserProfileShare(String urlUserProfileShare) {
        this.urlUserProfileShare = urlUserProfileShare;
    }

    public String getUrlFAQ() {
        return urlFAQ;
    }

    public void setUrlFAQ(String urlFAQ) {
        this.urlFAQ = urlFAQ;
    }

    /**
     * Each image getter returns "" in place of a missing value, so callers always get a non-null
     * String.
     */
    public String getImgTutorial1() {
        return img_tutorial_1 == null ? "" : img_tutorial_1;
    }

    public String getImgTutorial2() {
        return img_tutorial_2 == null ? "" : img_tutorial_2;
    }

    public String getImgTutorial3() {
        return img_tutorial_3 == null ? "" : img_tutorial_3;
    }

    public String getImgTutorial4() {
        return img_tutorial_4 == null ? "" : img_tutorial_4;
    }

    public String getImgTutorial5() {
        return img_tutorial_5 == null ? "" : img_tutorial_5;
    }

    public String getImgTutorial6() {
        return img_tutorial_6 == null ? "" : img_tutorial_6;
    }

    public String getImgTutorial7() {
        return img_tutorial_7 == null ? "" : img_tutorial_7;
    }

    public String getImgPrize1() {
        return img_prize_1 == null ? "" : img_prize_1;
    }

    public String getImgPrize2() {
        return img_prize_2 == null ? "" : img_prize_2;
    }

    public String getImgPrize3() {
        return img_prize_3 == null ? "" : img_prize_3;
    }

    public boolean isEnablePoolDateLock() {
        return enablePoolDateLock;
    }

    public void setEnablePoolDateLock(boolean enablePoolDateLock) {
        this.enablePoolDateLock = enablePoolDateLock;
    }

    @JsonIgnore
    public AdZone getAdZoneById(AdZone.Id adZoneId) {
        // Returns the first zone whose id equals the argument, comparing enum constants by
        // identity; a null list or no match gives null.
        AdZone a = null;
        if (advertising != null)
            for (AdZone adZone : advertising) {
                if (adZone.getId() == adZoneId) {
                    a = adZone;
                    break;
                }
            }
        return a;
    }

    @JsonIgnore
    public String getUrlGroupShareFormatted(int groupId) {
        // Zero or negative ids return "" without touching urlGroupShare; a positive id with a null
        // urlGroupShare throws NullPointerException.
        if (groupId <= 0) return "";
        // "\\$1" matches the literal "$1", and the digits-only replacement needs no escaping, so
        // "group/$1" with 42 becomes "group/42"; only the first marker is replaced.
        return urlGroupShare.replaceFirst("\\$1", groupId + "");
    }

    @JsonIgnore
    public String getUrlUserProfileShareFormatted(int userId) {
        if (userId <= 0) return "";
        return urlUserProfileShare.replaceFirst("\\$1", userId + "");
    }

    public String getPromotionsUrl() {
        return promotionsUrl;
    }

    public void setPromotionsUrl(String promotionsUrl) {
        this.promotionsUrl = promotionsUrl;
    }
}
