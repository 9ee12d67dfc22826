/*
 * Holds the target, name, identifier and floor read by Gson; none carries @Expose, so a Gson that
 * requires it skips them all.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.SerializedName;

public class CheckpointQrCode {

    @SerializedName("target")
    private String target;

    @SerializedName("name")
    private String name;

    @SerializedName("identifier")
    private String identifier;

    /**
     * Declared as Object, so Gson fills it with a String, a Double, a map or a list to match the
     * JSON, and callers must check which.
     */
    @SerializedName("floor")
    private Object floor;

    public Object getFloor() {
        return floor;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getTarget() {
        return target;
    }
}
