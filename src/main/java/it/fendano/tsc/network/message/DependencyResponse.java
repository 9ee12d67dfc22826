/*
 * Response holding a list of Dependency items read from the value key, plus the inherited error
 * fields; the list is null when the key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Dependency;

import java.util.List;

public class DependencyResponse extends GenericResponse {

    @Expose
    @SerializedName("value")
    List<Dependency> value;

    public List<Dependency> getValue() {
        return value;
    }

}
