/*
 * Profile response: a list of InfoProfileBaseType entries from the profile key, null when the key
 * is missing, plus the inherited error fields.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.InfoProfileBaseType;

import java.util.List;

public class GetAlumnusProfileResponse extends GenericResponse {

    @Expose
    @SerializedName("profile")
    private List<InfoProfileBaseType> profile;

    public List<InfoProfileBaseType> getProfile() {
        return profile;
    }

}
