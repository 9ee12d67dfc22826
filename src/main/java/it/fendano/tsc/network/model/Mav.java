/*
 * Gson fills six fields of a slip: its code, description, three dates and the list of TaxBulletin
 * entries. The class sums nothing and has no setters, so every value is read as parsed.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The MAV payment slip of a tax, with its entries.
 */
public class Mav implements Serializable {

    @Expose
    @SerializedName("mav_code")
    private String mavCode;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * All three dates are java.util.Date, parsed with the date format of the Gson instance; a
     * missing key leaves its date null.
     */
    @Expose
    @SerializedName("emission_date")
    private Date emissionDate;

    @Expose
    @SerializedName("due_date")
    private Date dueDate;

    @Expose
    @SerializedName("payment_date")
    private Date paymentDate;

    /**
     * Each entry carries a description and a double value; the list is null, not empty, when the
     * bulletins key is absent.
     */
    @Expose
    @SerializedName("bulletins")
    private List<TaxBulletin> taxBulletinList;

    public String getMavCode() {
        return mavCode;
    }

    public String getDescription() {
        return description;
    }

    public Date getEmissionDate() {
        return emissionDate;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public List<TaxBulletin> getTaxBulletinList() {
        return taxBulletinList;
    }
}
