/*
 * Holds a header's avatar, position and point values, all kept as strings as they arrive from
 * JSON.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FitHeader {

    @Expose
    @SerializedName("avatar")
    String avatar;

    @Expose
    @SerializedName("position")
    String position;

    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    @Expose
    @SerializedName("point")
    String point;

    public String getAvatar() {
        return avatar;
    }

    public String getPosition() {
        return position;
    }

    public String getPoint() {
        return point;
    }
}
