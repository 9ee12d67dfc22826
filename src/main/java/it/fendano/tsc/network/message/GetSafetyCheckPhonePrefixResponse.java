/*
 * Response with the phone prefixes as KeyLabel entries read from the JSON key prefixes; the list
 * is null if that key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.KeyLabel;

import java.util.List;

public class GetSafetyCheckPhonePrefixResponse extends GenericResponse {

    @SerializedName("prefixes")
    @Expose
    List<KeyLabel> prefixes;

    public List<KeyLabel> getPrefixes() {
        return prefixes;
    }

}
