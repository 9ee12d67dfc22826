/*
 * Response carrying the contest list read from the JSON key contests; getContests returns null if
 * that key is missing.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Contest;

import java.util.List;

public class GetHistoricalResponse extends GenericResponse {

    @SerializedName("contests")
    @Expose
    List<Contest> contests;

    public List<Contest> getContests() {
        return contests;
    }

}
