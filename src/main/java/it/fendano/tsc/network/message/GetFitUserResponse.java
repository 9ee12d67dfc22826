/*
 * Response wrapping a single Fit object read from the JSON key fit; getFit returns null if that
 * key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Fit;

public class GetFitUserResponse extends GenericResponse {

    @SerializedName("fit")
    @Expose
    Fit fit;

    public Fit getFit() {
        return fit;
    }

}
