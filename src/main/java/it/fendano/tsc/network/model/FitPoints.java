/*
 * Holds one hour and text pair read by Gson from JSON, with package-private fields and plain
 * getters.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FitPoints {

    @Expose
    @SerializedName("hour")
    String hour;

    @Expose
    @SerializedName("text")
    String text;

    public String getHour() {
        return hour;
    }

    public String getText() {
        return text;
    }
}
