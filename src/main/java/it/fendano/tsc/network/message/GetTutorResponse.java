/*
 * Reply holding one tutor under the JSON key "tutor", read into a Tutor model. getTutor returns
 * null when the key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Tutor;

public class GetTutorResponse extends GenericResponse {

    @SerializedName("tutor")
    @Expose
    private Tutor tutor;

    public Tutor getTutor() {
        return tutor;
    }
}
