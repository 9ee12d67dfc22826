/*
 * Read-only holder for one alumnus entry built from JSON: each field takes the value of the key
 * named in its @SerializedName and is returned by a matching getter, and with no setters the
 * values change only through deserialization.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Alumnus implements Serializable {

    @Expose @SerializedName("identifier")
    private String identifier;
    @Expose @SerializedName("title")
    private String title;
    @Expose @SerializedName("subTitle")
    private String subTitle;
    /**
     * Boxed Double rather than double, so a missing or null "score" stays null instead of 0;
     * callers that unbox it must check for null first.
     */
    @Expose @SerializedName("score")
    private Double score;
    @Expose @SerializedName("avatar")
    private String avatar;
    /**
     * Distance and position are kept as the strings received, not as numbers.
     */
    @Expose @SerializedName("distance")
    private String distance;
    @Expose @SerializedName("position")
    private String position;


    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Double getScore() {
        return score;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDistance() {
        return distance;
    }

    public String getPosition() {
        return position;
    }
}
