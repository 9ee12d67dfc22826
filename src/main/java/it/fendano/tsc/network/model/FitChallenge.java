package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A challenge described in the fit instructions. type is "building_challenge",
 * "floor_challenge" or "target_challenge"; jackpot is the points it is worth.
 */
public class FitChallenge implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("jackpot")
    private Integer jackpot;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public Integer getJackpot() {
        return jackpot;
    }
}
