/*
 * POST message to the fixed users items URL that builds its body from eight setter-filled fields:
 * two ints, itemType and place, and six strings.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostLostAndFoundRequest extends GenericPostRequest {

    /**
     * itemType and place are ints, so they are 0 when their setters are not called, while unset
     * strings stay null.
     */
    @Expose
    @SerializedName("itemType")
    private int itemType;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("place")
    private int place;

    /**
     * Serialized under class_room, the only snake_case key among these fields.
     */
    @Expose
    @SerializedName("class_room")
    private String classRoom;

    @Expose
    @SerializedName("period")
    private String period;

    @Expose
    @SerializedName("when")
    private String when;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("where")
    private String where;

    @Override
    public String getRequestUrl() {
        // Formatted with no arguments, so the literal is returned as it is.
        return String.format("https://backend.example/api/users/items");
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
