/*
 * Gson-mapped reply that holds one token string from the JSON key token; it stays null if the key
 * is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;

public class GetEasyPlanningResponse extends GenericResponse {
    @Expose
    @SerializedName(value = "token")
    String token;

    public String getToken() {
        return token;
    }
}
