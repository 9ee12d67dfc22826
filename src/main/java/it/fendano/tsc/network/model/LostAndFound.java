/*
 * Represents one lost-and-found report decoded by Gson. getCompletePlace combines the place name
 * and classroom into a single display string.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class LostAndFound implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("item_type")
    private NameIdPair itemType;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("place_name")
    private String place;

    @Expose
    @SerializedName("class_room")
    private String classRoom;

    /**
     * "period" is parsed into a Date, while "when" stays a raw string.
     */
    @Expose
    @SerializedName("period")
    private Date period;

    @Expose
    @SerializedName("when")
    private String when;

    @Expose
    @SerializedName("contact")
    private String contact;

    @Expose
    @SerializedName("where")
    private String where;

    /**
     * Primitive boolean, so it is false when "mine" is absent.
     */
    @Expose
    @SerializedName("mine")
    private boolean mine;


    public int getId() {
        return id;
    }

    public NameIdPair getItemType() {
        return itemType;
    }

    public String getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getPlace() {
        return place;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public Date getPeriod() {
        return period;
    }

    public String getWhen() {
        return when;
    }

    public String getContact() {
        return contact;
    }

    public String getWhere() {
        return where;
    }

    public boolean isMine() { return mine; }

    /**
     * Builds the text from whichever of place and classRoom are non-null, inserting "- " only when
     * both are present. For example, place "Library" and classRoom "B2" give "Library - B2". Only
     * place gives "Library", since the trailing space is trimmed. Only classRoom gives "B2", and
     * both null give "".
     */
    public String getCompletePlace() {
        String completePlace = "";
        if(place != null) {
            completePlace = place + " ";
        }
        if(classRoom != null) {
            if(!completePlace.equals(""))
                completePlace += "- ";
            completePlace += classRoom;
        }
        return completePlace.trim();
    }
}
