package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a MAV: what it is for and its amount.
 */
public class TaxBulletin implements Serializable {

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("value")
    private double value;

    public String getDescription() {
        return description;
    }

    public double getValue() {
        return value;
    }
}
