/*
 * Gson-mapped reply that holds the list of CareerOffer objects found under the JSON key
 * job_offers; it stays null when that key is missing.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CareerOffer;

import java.util.List;

public class GetCareerOffersResponse extends GenericResponse {
    @Expose
    @SerializedName(value = "job_offers")
    private List<CareerOffer> jobOffers;

    public List<CareerOffer> getJobOffers() {
        return jobOffers;
    }
}
