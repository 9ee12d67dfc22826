/*
 * Gson-mapped reply that holds a DomusPaymentContainer under the JSON key payments, and a setter
 * lets callers replace it after parsing. Although the key is plural, it maps to one container
 * object and not to a list.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.DomusPaymentContainer;

public class GetDomusPaymentResponse extends GenericResponse {
    @Expose
    @SerializedName(value = "payments")
    private DomusPaymentContainer domusPaymentContainer;

    public DomusPaymentContainer getDomusPaymentContainer() {
        return domusPaymentContainer;
    }

    public void setDomusPaymentContainer(DomusPaymentContainer domusPaymentContainer) {
        this.domusPaymentContainer = domusPaymentContainer;
    }
}
