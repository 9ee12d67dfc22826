/*
 * Carries a safety-check travel record to a fixed travels endpoint: an identifier, a contact list,
 * extra info, start, end and a note, each serialized by Gson under its annotated key. Callers fill
 * it through setters, and the class checks nothing itself. Fields left null are dropped by Gson
 * unless it is configured to serialize nulls.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;
import it.fendano.tsc.network.model.SafetyCheckContact;

import java.util.List;

public class PostSafetyCheckInfoRequest extends GenericPostRequest {
    @Expose
    @SerializedName("identifier")
    private String identifier;

    @Expose
    @SerializedName("contacts")
    private List<SafetyCheckContact> contacts;
    @Expose
    @SerializedName("other_info")
    private String otherInfo;

    @Expose
    @SerializedName("start")
    String travelStart;
    @Expose
    @SerializedName("end")
    String travelEnd;

    @Expose
    @SerializedName("note")
    private String note;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    public String getIdentifier() {
        return identifier;
    }
    public void setContacts(List<SafetyCheckContact> contacts) {
        this.contacts = contacts;
    }
    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }
    public String getOtherInfo() {
        return otherInfo;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setTravelStart(String travelStart) {
        this.travelStart = travelStart;
    }
    public void setTravelEnd(String travelEnd) {
        this.travelEnd = travelEnd;
    }

    @Override
    public String getRequestUrl() {
        // No per-travel segment is added, so the identifier reaches the server only in the body,
        // unlike the PUT travel request, which also puts it in the path.
        return String.format("https://portal.example/api/safety-check"+"/outgoing-mobility/travels");
    }
}
