/*
 * Updates a safety-check suspension by PUT, sending identifier, start, end and note in the body
 * while a separate numeric id picks the resource in the path.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPutRequest;

public class PutSafetyCheckSuspendRequest extends GenericPutRequest {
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

    /**
     * Transient, so it stays out of the body; it defaults to 0, so skipping setId yields
     * ".../suspensions/0", while id 7 gives ".../suspensions/7".
     */
    private transient int id;
    public void setId(int id) {
        this.id = id;
    }
    @Override
    public String getRequestUrl() {
        return String.format("https://portal.example/api/safety-check"+"/outgoing-mobility/suspensions/%s", id);
    }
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
}
