/*
 * Base class for the paid and to-pay entries, holding a period and an amount that Gson reads from
 * the cost key into the due field.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DomusPayment implements Serializable {

    @SerializedName("period")
    @Expose
    private String period;

    @SerializedName("cost")
    @Expose
    private double due;

    public String getPeriod() {
        return period;
    }

    public double getDue() {
        return due;
    }

}
