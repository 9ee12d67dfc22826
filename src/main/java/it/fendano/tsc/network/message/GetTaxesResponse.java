/*
 * Gson-mapped response body that reads the JSON "taxes" object into a TaxesContainer, on top of
 * whatever GenericResponse already carries.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.TaxesContainer;

public class GetTaxesResponse extends GenericResponse {

    @SerializedName("taxes")
    @Expose
    private TaxesContainer taxesContainer;

    public TaxesContainer getTaxesContainer() {
        return taxesContainer;
    }
}
