/*
 * Response carrying a list of Alumnus entries from the JSON key alumni; getAlumni returns null if
 * that key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Alumnus;

import java.util.List;

public class GetSearchAlumniResponse extends GenericResponse {

    @SerializedName("alumni")
    @Expose
    List<Alumnus> alumni;

    public List<Alumnus> getAlumni() {
        return alumni;
    }

}
