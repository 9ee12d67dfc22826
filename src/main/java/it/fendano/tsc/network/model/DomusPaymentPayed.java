/*
 * Adds to the shared period and amount the date of payment, which Gson parses from payment_date
 * into a Date.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class DomusPaymentPayed extends DomusPayment implements Serializable {

    @SerializedName("payment_date")
    @Expose
    private Date paymentDate;

    public Date getPaymentDate() {
        return paymentDate;
    }

}
