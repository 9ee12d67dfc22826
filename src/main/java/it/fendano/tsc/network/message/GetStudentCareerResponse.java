/*
 * Response holding a single Career object from the JSON key career; getCareer returns null when
 * that key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Career;

public class GetStudentCareerResponse extends GenericResponse {

    @SerializedName("career")
    @Expose
    private Career career;

    public Career getCareer() {
        return career;
    }
}
