/*
 * DELETE of a job offer whose id goes into the URL path; setId("7") gives
 * .../users/job-offers/7/delete.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericDeleteRequest;

public class DeleteCareerOfferRequest extends GenericDeleteRequest {

    /**
     * Serialised as id, but DELETE sends no body, so the value is used only in the URL and in
     * GenericRequest.getCacheKey.
     */
    @Expose
    @SerializedName("id")
    private String offerId;

    @Override
    public String getRequestUrl() {
        // An unset id formats as null in the path.
        return String.format("https://api.portal.example/api/career/users/job-offers/%s/delete", offerId);
    }

    public String getId() {
        return offerId;
    }

    public void setId(String offerId) {
        this.offerId = offerId;
    }

}
