/*
 * Builds the body for a new safety-check suspension: identifier, start, end and note as plain
 * strings, posted under their annotated keys to a fixed suspensions endpoint.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostSafetyCheckSuspendRequest  extends GenericPostRequest {
    @Expose
    @SerializedName("identifier")
    private String identifier;

    @Expose
    @SerializedName("start")
    private String start;
    @Expose
    @SerializedName("end")
    private String end;

    @Expose
    @SerializedName("note")
    private String note;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    public void setStart(String start) {
        this.start = start;
    }
    public void setEnd(String end) {
        this.end = end;
    }
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getRequestUrl() {
        // The path holds no id, so the suspension is named only by the body's identifier, while
        // the PUT suspension request picks one by numeric id in the URL.
        return String.format("https://portal.example/api/safety-check"+"/outgoing-mobility/suspensions");
    }
}
