package com.rallato.pool.model.object.dashboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Binds one advertising zone from XML through Simple, where strict is false so unknown content is
 * ignored, and from Gson or Jackson names. It holds an Id constant plus a text value whose "$1"
 * marker getValueFormatted fills in.
 */
@Root(strict = false)
public class AdZone {
    @SerializedName("@id")
    @Attribute(name="id")
    @JsonProperty("id")
    private Id id;

    @SerializedName("$")
    @Text(required = false, empty = " ")
    @JsonProperty(value="value", required = false)
    private String value;

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String strAdUrl) {
        this.value = strAdUrl;
    }

    @JsonIgnore
    public String getValueFormatted(){
        if(value == null)
            return "";
        // String.replace is literal, not regex, so "ads/$1/home" becomes "ads/androidphone/home";
        // the result is also stored back into value, so later getValue calls return the
        // substituted text.
        return value = value.replace("$1", "androidphone");
    }

    public static enum Id {home, roster, standing, trade, injuried, groups, groupstanding, player,info,profile,standingall}

}
