/*
 * Reads the score from the JSON key "value" into a String, so a numeric value arrives as its text.
 * getValue returns null when the key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;

/**
 * The profile completion score as text.
 */
public class GetScoreResponse extends GenericResponse {

    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
