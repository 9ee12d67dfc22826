/*
 * Holds a value and label pair read by Gson; the fields are package-private and are read through
 * getters only.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Dependency implements Serializable {

    @SerializedName("value")
    @Expose
    String value;

    @SerializedName("label")
    @Expose
    String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
