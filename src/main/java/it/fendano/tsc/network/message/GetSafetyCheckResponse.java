/*
 * Response bundling three safety-check lists: feeds from the JSON key feeds, country information
 * from info_countries and travels from travels. Gson fills each one separately, so any one of them
 * can be null when its key is missing while the others are set.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.SafetyCheckCountry;
import it.fendano.tsc.network.model.SafetyCheckFeed;
import it.fendano.tsc.network.model.SafetyCheckTravel;

import java.util.List;

public class GetSafetyCheckResponse extends GenericResponse {

    @SerializedName("feeds")
    @Expose
    List<SafetyCheckFeed> feedList;

    @SerializedName("info_countries")
    @Expose
    List<SafetyCheckCountry> countryList;

    @SerializedName("travels")
    @Expose
    List<SafetyCheckTravel> travelList;

    public List<SafetyCheckFeed> getFeedList() {
        return feedList;
    }

    public List<SafetyCheckCountry> getCountryList() {
        return countryList;
    }

    public List<SafetyCheckTravel> getTravelList() {
        return travelList;
    }

}
