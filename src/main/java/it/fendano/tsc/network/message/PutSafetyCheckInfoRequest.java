/*
 * Updates an existing safety-check travel with a PUT carrying identifier, contacts, extra info,
 * start, end and note, the same body as the POST travel request. The identifier appears twice, as
 * the last path segment and as a body field, so both always come from one value.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPutRequest;
import it.fendano.tsc.network.model.SafetyCheckContact;

import java.util.List;

public class PutSafetyCheckInfoRequest extends GenericPutRequest {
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

    @Override
    public String getRequestUrl() {
        // The identifier is read through its getter each time the URL is built, so setIdentifier
        // must run first or the path ends in "/travels/null".
        return String.format("https://portal.example/api/safety-check"+"/outgoing-mobility/travels/%s", getIdentifier());
    }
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
}
