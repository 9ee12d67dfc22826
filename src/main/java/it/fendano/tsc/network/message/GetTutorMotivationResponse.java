package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;

import java.util.List;

/**
 * The reasons a student can pick when writing to the tutor.
 */
public class GetTutorMotivationResponse extends GenericResponse {

    @SerializedName("motivations")
    @Expose
    private List<String> motivations;

    public List<String> getMotivations() {
        return motivations;
    }
}
