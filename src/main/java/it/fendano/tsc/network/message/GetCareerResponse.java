/*
 * Gson-mapped reply that combines a CareerUser with lists of job offers and events, each read from
 * its own JSON key. The fields are set only by deserialization and read through getters, and any
 * key absent from the JSON leaves its field null.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CareerEvent;
import it.fendano.tsc.network.model.CareerOffer;
import it.fendano.tsc.network.model.CareerUser;

import java.util.List;

public class GetCareerResponse extends GenericResponse {

    @Expose
    @SerializedName(value = "user")
    private CareerUser user;

    @Expose
    @SerializedName(value = "job_offers")
    private List<CareerOffer> jobOffers;

    @Expose
    @SerializedName(value = "events")
    private List<CareerEvent> events;

    public CareerUser getUser() {
        return user;
    }

    public List<CareerOffer> getJobOffers() {
        return jobOffers;
    }

    public List<CareerEvent> getEvents() {
        return events;
    }
}
