/*
 * Gson-mapped response that holds the JSON profile object as a single WellnessProfile, reachable
 * by getter or directly within the package.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.WellnessProfile;

public class GetWellnessMenuUserResponse extends GenericResponse {

    @SerializedName("profile")
    WellnessProfile profile;

    public WellnessProfile getProfile() {
        return profile;
    }
}
