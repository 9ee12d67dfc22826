/*
 * Groups taxes read from JSON into three lists under Italian keys: scaduti fills expired, pagati
 * fills paid and daPagare fills toPay. A missing key leaves its list null.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TaxesContainer implements Serializable {

    public List<Taxes> getPaid() {
        return paid;
    }

    public List<Taxes> getToPay() {
        return toPay;
    }

    public List<Taxes> getExpired() {
        return expired;
    }

    @Expose
    @SerializedName("scaduti")
    private List<Taxes> expired;

    @Expose
    @SerializedName("pagati")
    private List<Taxes> paid;

    @Expose
    @SerializedName("daPagare")
    private List<Taxes> toPay;
}
