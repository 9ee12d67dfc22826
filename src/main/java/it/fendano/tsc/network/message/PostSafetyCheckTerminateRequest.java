/*
 * Posts an identifier and a note to the fixed interrupt endpoint under outgoing-mobility travels.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostSafetyCheckTerminateRequest extends GenericPostRequest {
    @Expose
    @SerializedName("identifier")
    private String identifier;

    @Expose
    @SerializedName("note")
    private String note;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getRequestUrl() {
        // The URL is the same for every instance, so only the identifier in the body tells which
        // travel is affected.
        return String.format("https://portal.example/api/safety-check"+"/outgoing-mobility/travels/interrupt");
    }
}
