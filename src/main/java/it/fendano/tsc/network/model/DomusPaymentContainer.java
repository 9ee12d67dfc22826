/*
 * Splits payments into two lists, payed read as DomusPaymentPayed and to_pay as DomusPaymentToPay,
 * so Gson builds the right subclass for each list.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DomusPaymentContainer implements Serializable {

    @SerializedName("payed")
    @Expose
    private List<DomusPaymentPayed> payed;

    @SerializedName("to_pay")
    @Expose
    private List<DomusPaymentToPay> to_pay;

    public List<DomusPaymentPayed> getPayed() {
        return payed;
    }

    public List<DomusPaymentToPay> getTo_pay() {
        return to_pay;
    }

}
