package com.rallato.pool.model.object.pool;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rallato.pool.model.DataManager;

/**
 * A team performer ("type": "team"), also the team of a player. Its picture is the team image
 * template with "%team_id%" replaced by its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Team extends Performer {

    @JsonProperty("name")
    private String name;

    @JsonProperty("city")
    private String city;

    @Override
    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    @JsonIgnore
    @Override
    public String getFullName() {
        return (city != null ? city + " " : "") + (name != null ? name : "");
    }

    @Override
    public String getPictureUrl(DataManager.ImageFormat size) {
        return DataManager.getInstance().getImageUrl(DataManager.ImageType.team, size).replaceAll("%team_id%", "" + getId());
    }
}
